/*
 * Binds ArticleTag items to rows of list_item_tag, showing the name, the content line and a marker
 * for psychological tags. Rows are reused through a ViewHolder stored as the view's tag. Tapping a
 * row starts TagArticleListActivity with the tag's details as extras and does not wait for a
 * result.
 */
package quabenor.app.tags;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import quabenor.app.R;
import quabenor.app.model.ArticleTag;

public class TagAdapter extends BaseAdapter {
    Context context;
    ArrayList<ArticleTag> data;
    /**
     * Read once at construction; the night mode flag in it is checked only when a new row is
     * inflated.
     */
    SharedPreferences mSharedPreferences;

    public static class ViewHolder {
        ImageView image_is_psy_tag;
        ImageView image_view;
        View layout_tag;
        View seperator;
        View seperator_bottom;
        TextView text_view_content;
        TextView text_view_name;
    }

    public TagAdapter(Context context, ArrayList<ArticleTag> data) {
        this.context = context;
        mSharedPreferences = context.getSharedPreferences(
                "secret_app", Context.MODE_PRIVATE);
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Ids are row positions, so an id stays the same only while the list order does.
        return position;
    }

    public Context getContext() {
        return context;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater;
        ViewHolder viewHolder;
        if (convertView == null) {
            // Day styling is applied only when a row is first inflated, so a recycled row keeps
            // the theme it was created with; a mode change does not restyle rows that already
            // exist.
            boolean isNightMode = mSharedPreferences.getBoolean(
                    "tag_is_night_mode", false);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_tag, null);
            viewHolder = new ViewHolder();
            viewHolder.text_view_name = (TextView) convertView.findViewById(R.id.text_view_name);
            viewHolder.text_view_content = (TextView) convertView.findViewById(R.id.text_view_content);
            viewHolder.seperator = convertView.findViewById(R.id.seperator);
            viewHolder.layout_tag = convertView.findViewById(R.id.layout_tag);
            viewHolder.seperator_bottom = convertView.findViewById(R.id.seperator_bottom);
            viewHolder.image_view = (ImageView) convertView.findViewById(R.id.image_view_more_4);
            viewHolder.image_is_psy_tag = (ImageView) convertView.findViewById(R.id.image_is_psy_tag);
            if(!isNightMode){
                viewHolder.text_view_name.setTextColor(getContext().getResources().getColor(R.color.text_color_day));
                viewHolder.image_view.setBackgroundResource(R.drawable.more_day);
                viewHolder.seperator_bottom.setBackgroundColor(getContext().getResources().getColor(R.color.seperator_day));
                viewHolder.image_is_psy_tag.setImageResource(R.drawable.psy_tag_day);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ArticleTag item = (ArticleTag) getItem(position);
        viewHolder.text_view_name.setText(item.name);
        // Only the value 1 shows the marker; visibility is set in both branches because recycled
        // rows may still show it from an earlier tag.
        if (item.psychological == 1) {
            viewHolder.image_is_psy_tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image_is_psy_tag.setVisibility(View.GONE);
        }
        // Null or empty content is bound as an empty string, so a recycled row never keeps the
        // previous tag's text.
        if (item.content != null && item.content.length() > 0) {
            viewHolder.text_view_content.setText(item.content);
        } else {
            viewHolder.text_view_content.setText("");
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TagAdapter.this.context, TagArticleListActivity.class);
                intent.putExtra("", item.id);
                intent.putExtra("extra_tag_name", item.name);
                intent.putExtra("extra_content", item.content);
                intent.putExtra("extra_info", item.tag_info);
                intent.putExtra("extra_image", item.tag_image);
                // Uses startActivity, so no result comes back, unlike the rows of NewTagAdapter.
                TagAdapter.this.context.startActivity(intent);
            }
        });
        // the last row has no bottom separator
        // With 5 tags only position 4 hides it; the visibility is set on every bind because rows
        // are recycled.
        viewHolder.seperator_bottom.setVisibility(position == this.data.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
