/*
 * Holds reply text with its target user, article and comment ids.
 */
package quabenor.app.model;

public class ReplyCache {
    public String content;
    public int at_uid;
    public String at_login;
    public int article_id;
    public int at_comment_id;
    public int is_lz;
}
