/*
 * Holds a user's profile data and derives an age from the birthday, stored in seconds.
 */
package quabenor.app.model;

import android.content.Context;

import java.util.Calendar;

public class SecretUser {
    public int uid;
    public String login;
    public String avatar;
    public int gender;
    public int birthday;
    public int rank;
    public int level;
    public int article_number;
    public int commented_number;
    public int doctor;
    public int stranger_information_switch;

    /**
     * Returns -1 when no birthday is set (below 1); otherwise it subtracts calendar years only,
     * without comparing month or day.
     */
    public int getAge(final Context context) {
        if (birthday < 1) { return -1; }
        Calendar birthdaySetting = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        birthdaySetting.setTimeInMillis((long)birthday * 1000);
        return now.get(Calendar.YEAR) - birthdaySetting.get(Calendar.YEAR);
    }
}
