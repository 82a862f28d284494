package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.example.myapplication.activity.Question1;
import com.example.myapplication.activity.Question2;
import com.example.myapplication.activity.Question3;
import com.example.myapplication.activity.Question4;
import com.example.myapplication.activity.Question5;
import com.example.myapplication.activity.ResultActivity;
import com.example.myapplication.activity.StoreActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RatingTest extends ServerTestBase {
    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    @Test
    public void ratingReachesTheServerWithEveryField() throws InterruptedException {
        server.createUser("Ann", "ann@example.com", "secret");
        assertTrue(logIn("ann@example.com", "secret"));
        StoreActivity store = open(StoreActivity.class, null);
        ((ListView) store.findViewById(R.id.departments)).performItemClick(null, 2, 2);

        Activity screen = open(Question1.class, next(Question1.class));
        int[] answers = {R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d, R.id.btn_a};
        Class<?>[] after = {Question2.class, Question3.class, Question4.class, Question5.class, ResultActivity.class};
        for (int i = 0; i < answers.length; i++) {
            click(screen, answers[i]);
            Class<? extends Activity> next = after[i].asSubclass(Activity.class);
            screen = open(next, next(next));
        }
        assertEquals("Department Name: Library", text(screen, R.id.deptView));
        assertEquals("Service Quality: Excellent", text(screen, R.id.questionView));
        assertEquals("Professionalism: Good", text(screen, R.id.questionView2));
        assertEquals("Reliability: Fair", text(screen, R.id.questionView3));
        assertEquals("Responsiveness: Poor", text(screen, R.id.questionView4));
        assertEquals("Accessability: Excellent", text(screen, R.id.questionView5));

        click(screen, R.id.btn_confirm);
        assertEquals("Comment cannot be empty.", error(screen, R.id.et_comment));
        type(screen, R.id.et_comment, "Quick and kind");
        send(screen, R.id.btn_confirm);
        assertEquals("Rating sent. Thanks!", ShadowToast.getTextOfLatestToast());
        assertNotNull(next(StoreActivity.class));

        Map<String, String> rating = new LinkedHashMap<>();
        String[][] fields = {{"id", "1"}, {"question1", "Excellent"}, {"question2", "Good"}, {"question3", "Fair"},
                {"question4", "Poor"}, {"question5", "Excellent"}, {"dept_name", "Library"}, {"comment", "Quick and kind"}};
        for (String[] field : fields) {
            rating.put(field[0], field[1]);
        }
        assertEquals(1, server.ratings.size()); // the empty comment was not sent
        assertEquals(rating, server.ratings.get(0));
    }
}
