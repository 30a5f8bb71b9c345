/*
 * Binds ArticleTag items to rows for BaseTagListActivity. Inflated rows are reused through a
 * ViewHolder stored as the view's tag. Each row shows the tag name, an avatar loaded by Universal
 * Image Loader, and the follower and article counts. Tapping a row opens TagArticleListActivity
 * for a result.
 */
package quabenor.app.tags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import quabenor.app.R;
import quabenor.app.model.ArticleTag;
import quabenor.app.settings.ThemeSettingActivity;
import quabenor.app.utils.ui.CircleImageView;

public class NewTagAdapter extends BaseAdapter {
    /**
     * An Activity is needed here rather than a plain Context because row clicks call
     * startActivityForResult.
     */
    Activity context;
    /**
     * The same list instance that the owning activity fills, so the owner changes it and then
     * calls notifyDataSetChanged.
     */
    public ArrayList<ArticleTag> data;

    public static class ViewHolder {
        View attention_button;
        CircleImageView image_tag_avatar;
        View myListItem;
        TextView tag_attention_count;
        TextView tag_secret_count;
        TextView text_tag_name;
        View view_bottom;
        View view_cut;
    }

    public NewTagAdapter(Activity context, ArrayList<ArticleTag> data) {
        this.data = data;
        this.context = context;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public Activity getContext() {
        return context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater;
        // New rows are inflated only when the ListView has no recycled view to offer; otherwise
        // the cached holder avoids repeated findViewById lookups.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_items, null);
            holder = new ViewHolder();
            holder.myListItem = convertView.findViewById(R.id.myListItem);
            holder.image_tag_avatar = (CircleImageView) convertView.findViewById(R.id.image_tag_avatar);
            holder.text_tag_name = (TextView) convertView.findViewById(R.id.text_tag_name);
            holder.tag_attention_count = (TextView) convertView.findViewById(R.id.tag_attention_count);
            holder.view_cut = convertView.findViewById(R.id.view_cut);
            holder.tag_secret_count = (TextView) convertView.findViewById(R.id.tag_secret_count);
            holder.attention_button = convertView.findViewById(R.id.attention_button);
            holder.view_bottom = convertView.findViewById(R.id.view_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Day colours are applied on every bind while night mode is off; in night mode nothing is
        // set and the layout's own resources stay.
        if (!ThemeSettingActivity.isNightMode(getContext())) {
            holder.myListItem.setBackgroundResource(R.drawable.article_row_bg_day);
            holder.view_cut.setBackgroundColor(getContext().getResources().getColor(R.color.view_day));
            holder.text_tag_name.setTextColor(getContext().getResources().getColor(R.color.tag_info_day));
            holder.tag_attention_count.setTextColor(getContext().getResources().getColor(R.color.tag_info_day));
            holder.tag_secret_count.setTextColor(getContext().getResources().getColor(R.color.tag_info_day));
            holder.view_bottom.setBackgroundResource(R.drawable.bg_day);
        }
        // Declared final so the click listener captures this row's tag. Because the listener is
        // replaced on each bind, a recycled row opens the tag it currently shows.
        final ArticleTag tagItem = (ArticleTag) getItem(position);
        holder.text_tag_name.setText(tagItem.name);
        ImageLoader.getInstance().displayImage(tagItem.tag_image, holder.image_tag_avatar);
        // The count is followed by a fixed label, so an attention_count of 12 displays as "12" and
        // then the label text.
        holder.tag_attention_count.setText(String.valueOf(tagItem.attention_count) + "关注");
        holder.tag_secret_count.setText(String.valueOf(tagItem.article_count) + "条秘密");
        // The follow button is hidden for every row in this list.
        holder.attention_button.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NewTagAdapter.this.context, TagArticleListActivity.class);
                intent.putExtra("", tagItem.id);
                intent.putExtra("extra_tag_name", tagItem.name);
                intent.putExtra("extra_content", tagItem.content);
                intent.putExtra("extra_info", tagItem.tag_info);
                intent.putExtra("extra_image", tagItem.tag_image);
                intent.putExtra("has_attention", 1);
                // Request code 100 returns the result to the hosting activity's onActivityResult.
                NewTagAdapter.this.context.startActivityForResult(intent, 100);
            }
        });
        return convertView;
    }
}
