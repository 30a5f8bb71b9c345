/*
 * Holds a listed user's profile data and is Serializable, so it can be put into an Intent or
 * Bundle as one object.
 */
package quabenor.app.model;

import android.content.Context;

import java.io.Serializable;

import quabenor.app.utils.DateUtil;

public class Psychologist implements Serializable{
    public int user_id;
    public String name;
    public int gender;
    public int birthday;
    public String province;
    public String city;
    public String desc;
    public String qualification;
    public float distance;
    public int vote_count;
    public int comment_vote_count;
    public String avatar;
    public int last_login_time;
    public int article_number;
    public int helpd;

    public String getLastLoginTime(final Context context) {
        return DateUtil.getDisplayedTime(context, last_login_time);
    }

    /**
     * Maps the literal text "null" to an empty string; a null avatar throws.
     */
    public String getAvatar() {
        return avatar.equals("null") ? "" : avatar;
    }

}
