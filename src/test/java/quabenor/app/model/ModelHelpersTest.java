/*
 * Checks model helpers that need no server: SecretUser's age from a birthday in epoch seconds, the
 * display texts of NearUser and Psychologist, and that Lzl and Profile come back field for field
 * from a Parcel. Each test sets public fields on plain model objects, then reads them back through
 * the helpers. The Robolectric runner supplies the Context that the age and time texts take.
 */
package quabenor.app.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import quabenor.app.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ModelHelpersTest {
    /**
     * One Context from TestSupport, shared by every test here, for the helpers that format text.
     */
    Context context = TestSupport.context();

    @Test
    public void secretUserAge() {
        SecretUser user = new SecretUser();
        // A new SecretUser has no birthday set, and getAge answers -1 for that case rather than an
        // age.
        assertEquals(-1, user.getAge(context));
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -20);
        // The birthday is stored in seconds since the epoch, so the milliseconds are divided by
        // 1000; born is today minus 20 years, so the expected age is exactly 20.
        user.birthday = (int) (born.getTimeInMillis() / 1000);
        assertEquals(20, user.getAge(context));
    }

    @Test
    public void nearUserAndPsychologistTexts() {
        NearUser near = new NearUser();
        // A 7-character login is cut to its first five characters plus "...", while the
        // 3-character login below stays whole.
        near.login = "abcdefg";
        // An avatar holding the literal text "null" is expected to come back from getAvatar as an
        // empty string.
        near.avatar = "null";
        // Last login is 2 * 3600 + 10 = 7210 seconds ago, which is expected to read as "2小时前" (2
        // hours ago).
        near.last_login_time = (int) (System.currentTimeMillis() / 1000) - 2 * 3600 - 10;
        assertEquals("abcde...", near.getLogin());
        near.login = "abc";
        assertEquals("abc", near.getLogin());
        assertEquals("", near.getAvatar());
        assertEquals("2小时前", near.getLastLoginTime(context));
        Psychologist psychologist = new Psychologist();
        psychologist.avatar = "http://a/1.png";
        // 3 * 86400 = 259200 seconds ago is expected to read as "3天前" (3 days ago).
        psychologist.last_login_time = (int) (System.currentTimeMillis() / 1000) - 3 * 86400;
        assertEquals("http://a/1.png", psychologist.getAvatar());
        assertEquals("3天前", psychologist.getLastLoginTime(context));
    }

    @Test
    public void parcelRoundTrips() {
        Lzl lzl = new Lzl();
        lzl.user_id = 3;
        lzl.created_at = 100;
        lzl.content = "楼中楼";
        lzl.login = "阿树";
        lzl.comment_id = 9;
        Parcel parcel = Parcel.obtain();
        lzl.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end of the data, so it is rewound to 0
        // before createFromParcel reads it.
        parcel.setDataPosition(0);
        Lzl lzlBack = Lzl.CREATOR.createFromParcel(parcel);
        // Joining the fields into one string checks them all in one assert and shows every field
        // at once when one is wrong.
        assertEquals("3 100 楼中楼 阿树 9", lzlBack.user_id + " " + lzlBack.created_at + " " + lzlBack.content + " "
                + lzlBack.getLogin() + " " + lzlBack.comment_id);

        Profile profile = new Profile();
        profile.title = "t";
        profile.content = "c";
        profile.desc = "d";
        profile.score = "5";
        profile.comment_content = "cc";
        profile.article_id = 11;
        profile.comment_id = 35;
        profile.comment_type = "评论";
        profile.avatar = "a";
        // A fresh Parcel for Profile, so its reading does not start inside the Lzl data.
        parcel = Parcel.obtain();
        profile.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Profile back = Profile.CREATOR.createFromParcel(parcel);
        assertEquals("t c d 5 cc 11 35 评论 a", back.title + " " + back.content + " " + back.desc + " " + back.score + " "
                + back.comment_content + " " + back.article_id + " " + back.comment_id + " " + back.comment_type + " "
                + back.avatar);
    }
}
