package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.example.myapplication.activity.LoginActivity;
import com.example.myapplication.activity.Question1;
import com.example.myapplication.activity.RegisterActivity2;
import com.example.myapplication.activity.ResetPassword;
import com.example.myapplication.activity.StoreActivity;
import com.example.myapplication.service.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ServerTestBase {
    @Test
    public void launcherOpensLoginWhichReachesSignUpAndReset() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, launch);
        click(login, R.id.bRegister);
        assertNotNull(next(RegisterActivity2.class));
        click(login, R.id.bForgot);
        assertNotNull(next(ResetPassword.class));
    }

    @Test
    public void loginMakesTheSessionAndAWrongPasswordStays() throws InterruptedException {
        server.createUser("Ann", "ann@example.com", "secret");
        SessionManager session = new SessionManager(app);
        assertFalse(logIn("ann@example.com", "wrong"));
        assertEquals("Wrong email or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());

        assertTrue(logIn("ann@example.com", "secret"));
        assertTrue(session.isLoggedIn());
        assertEquals("1", session.getid().get(SessionManager.KEY_ID));
        assertEquals("Ann", session.getUserDetails().get(SessionManager.KEY_NAME));
    }

    @Test
    public void emptyLoginSendsNothing() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.bLogin);
        assertEquals("Email address cannot be empty.", error(login, R.id.tEmail));
        assertEquals("Password cannot be empty.", error(login, R.id.tPassword));
        assertFalse(login.isFinishing());
    }

    @Test
    public void storeStoresTheDepartmentAndLogsOut() {
        SessionManager session = new SessionManager(app);
        session.createLoginSession("Ann", "ann@example.com");
        StoreActivity store = open(StoreActivity.class, null);
        assertNull(next(LoginActivity.class));

        ListView departments = store.findViewById(R.id.departments);
        departments.performItemClick(null, 1, 1);
        assertEquals("Accounting", session.getDeptName().get(SessionManager.KEY_DEPTNAME));
        assertNotNull(next(Question1.class));

        click(store, R.id.bLogout);
        assertFalse(session.isLoggedIn());
        assertTrue((next(LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void storeSendsALoggedOutPersonToLogin() {
        open(StoreActivity.class, null);
        assertNotNull(next(LoginActivity.class));
    }
}
