/*
 * Plain holder of a user's login, gender, avatar, counts and flags, with no behaviour.
 */
package quabenor.app.model;

public class ProfileUser {

    public String login;
    public int gender;
    public String avatar;
    public int level;
    public int thank;
    public int like;
    public int birthday;
    public int attention_status;
    public int attention_user_number;
    public int my_attention_number;
    public int doctor;
    public int uid;
    public int is_admin;
}
