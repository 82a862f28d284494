package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.example.myapplication.activity.LoginActivity;
import com.example.myapplication.activity.RegisterActivity2;
import com.example.myapplication.activity.ResetPassword;
import com.example.myapplication.activity.SaveResetPassword;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTestBase {
    private RegisterActivity2 signUp(String email, String name, String password) {
        RegisterActivity2 register = open(RegisterActivity2.class, null);
        ((CheckBox) register.findViewById(R.id.chkConfirm)).setChecked(true);
        type(register, R.id.tEmail, email);
        type(register, R.id.tUsername, name);
        type(register, R.id.tPassword, password);
        return register;
    }

    @Test
    public void termsCheckboxEnablesConfirm() {
        RegisterActivity2 register = open(RegisterActivity2.class, null);
        CheckBox terms = register.findViewById(R.id.chkConfirm);
        Button confirm = register.findViewById(R.id.bConfirm);
        assertFalse(confirm.isEnabled());
        terms.setChecked(true);
        assertTrue(confirm.isEnabled());
        assertEquals(R.drawable.rounded_button, shadowOf(confirm.getBackground()).getCreatedFromResId());
        terms.setChecked(false);
        assertFalse(confirm.isEnabled());
        assertEquals(R.drawable.rounded_button_gray, shadowOf(confirm.getBackground()).getCreatedFromResId());
    }

    @Test
    public void signUpCreatesTheUserOnceAndOpensLogin() throws InterruptedException {
        RegisterActivity2 invalid = signUp("not-an-email", " ", "");
        click(invalid, R.id.bConfirm);
        assertEquals("Invalid email address.", error(invalid, R.id.tEmail));
        assertEquals("Username cannot be empty.", error(invalid, R.id.tUsername));
        assertEquals("Password cannot be empty.", error(invalid, R.id.tPassword));

        send(signUp("ann@example.com", "Ann", "secret"), R.id.bConfirm);
        assertEquals("Registration complete.", ShadowToast.getTextOfLatestToast());
        assertNotNull(next(LoginActivity.class));
        assertEquals(1, server.users.size());
        assertEquals("secret", server.users.get(0).get("password"));

        RegisterActivity2 again = signUp("ann@example.com", "Ann B", "other");
        send(again, R.id.bConfirm);
        assertEquals("The email has already been taken.", ShadowToast.getTextOfLatestToast());
        assertNull(next(LoginActivity.class));
        assertFalse(again.isFinishing());
        assertEquals(1, server.users.size());
    }

    @Test
    public void resetStepOneFindsTheUsersIdOrStays() throws InterruptedException {
        server.createUser("Ann", "ann@example.com", "old");
        ResetPassword reset = open(ResetPassword.class, null);
        click(reset, R.id.bReset);
        assertEquals("Email address cannot be empty.", error(reset, R.id.resetpassword));
        assertEquals("Username cannot be empty.", error(reset, R.id.pangalan));

        type(reset, R.id.resetpassword, "ann@example.com");
        type(reset, R.id.pangalan, "Bob");
        send(reset, R.id.bReset);
        assertEquals("No user has that email and name.", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());

        type(reset, R.id.pangalan, "Ann");
        send(reset, R.id.bReset);
        assertEquals("1", next(SaveResetPassword.class).getStringExtra("id"));
    }

    @Test
    public void resetStepTwoStoresTheNewPassword() throws InterruptedException {
        server.createUser("Ann", "ann@example.com", "old");
        SaveResetPassword save = open(SaveResetPassword.class, new Intent(app, SaveResetPassword.class).putExtra("id", "1"));
        click(save, R.id.bSavePassword);
        assertEquals("Password cannot be empty.", error(save, R.id.newpassword));
        assertEquals("Password cannot be empty.", error(save, R.id.confirmpassword));

        type(save, R.id.newpassword, "new");
        type(save, R.id.confirmpassword, "newer");
        click(save, R.id.bSavePassword);
        assertEquals("Entered Passwords do not match. ", ShadowToast.getTextOfLatestToast());

        type(save, R.id.confirmpassword, "new");
        send(save, R.id.bSavePassword);
        assertEquals("Password reset. Log in now.", ShadowToast.getTextOfLatestToast());
        assertNotNull(next(LoginActivity.class));
        assertFalse(logIn("ann@example.com", "old"));
        assertTrue(logIn("ann@example.com", "new"));
    }
}
