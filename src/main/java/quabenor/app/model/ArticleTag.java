/*
 * Fields are filled by name from the server's JSON, such as tag_info and tag_image.
 */
package quabenor.app.model;

/**
 * One tag as the tag lists show it. psychological == 1 marks a psychological tag.
 */
public class ArticleTag {
    public int id;
    public String name;
    public String content;
    public String tag_info;
    public String tag_image;
    public int attention_count;
    public int article_count;
    public int psychological;
}
