/*
 * Gson fills these fields by name from the list replies.
 */
package quabenor.app.model;

/**
 * One anonymous post as the lists show it.
 */
public class Article {
    public int id;
    public String login;
    public int birthday;
    public int gender;
    public String content;
}
