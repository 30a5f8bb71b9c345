/*
 * Binds each Article of a list shared with its owner to a row that shows login and content. A tap
 * puts the article in the static SecretApp.currentSecret and starts SpecificArticleActivity,
 * passing the owner's fromTag under "extra_from".
 */
package quabenor.app.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import quabenor.app.R;
import quabenor.app.SecretApp;
import quabenor.app.SpecificArticleActivity;
import quabenor.app.model.Article;

/**
 * Article rows; a tap opens the article, telling it through "extra_from" which list opened it.
 */
public class ArticleAdapter extends BaseAdapter {
    Activity context;
    List<Article> data;
    /**
     * The owner sets this after construction. If it is never set, the intent carries null.
     */
    public String fromTag;

    public ArticleAdapter(Activity context, List<Article> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Each row is identified by the article's server id.
        return data.get(position).id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, and every field is bound again below.
            convertView = context.getLayoutInflater().inflate(R.layout.list_item_article, parent, false);
        }
        final Article article = data.get(position);
        ((TextView) convertView.findViewById(R.id.text_login)).setText(article.login);
        ((TextView) convertView.findViewById(R.id.text_content)).setText(article.content);
        // The listener is set on every bind, so a recycled row opens the article it now shows, not
        // the first one it held.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before the screen starts so that it is in place when the screen opens.
                SecretApp.currentSecret = article;
                Intent intent = new Intent(context, SpecificArticleActivity.class);
                intent.putExtra("extra_from", fromTag);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
