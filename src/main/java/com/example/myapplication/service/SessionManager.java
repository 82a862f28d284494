/*
 * Stores login state, the user's name and email, an id, a department name, a person name and five
 * question strings in one private SharedPreferences file named "shared". Each setter writes one
 * key through a shared editor and commits at once. Each getter reads one key into a single-entry
 * map. checkLogin and logoutUser send the user to LoginActivity, and logoutUser first wipes every
 * stored key. Since every instance opens the same file, values written through one instance can be
 * read by any other.
 */
package com.example.myapplication.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.myapplication.activity.LoginActivity;

import java.util.HashMap;

public class SessionManager {
    /**
     * One editor is created in the constructor and reused by every setter; each setter commits
     * right after its put.
     */
    SharedPreferences prefe;
    SharedPreferences.Editor editor;
    Context context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * The file name is public, so other code can open the same preferences directly.
     */
    public static final String PREFE_NAME = "shared";
    /**
     * Private flag key, written only by createLoginSession and read by isLoggedIn.
     */
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_DEPTNAME = "deptname";
    public static final String KEY_PERSONNAME = "personname";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ID = "id";

    public static final String KEY_QUESTION = "question";
    public static final String KEY_QUESTION2 = "question2";
    public static final String KEY_QUESTION3 = "question3";
    public static final String KEY_QUESTION4 = "question4";
    public static final String KEY_QUESTION5 = "question5";

    /**
     * The context is kept because checkLogin and logoutUser start activities from it.
     */
    public SessionManager(Context context) {
        this.context = context;
        prefe = context.getSharedPreferences(PREFE_NAME, PRIVATE_MODE);
        editor = prefe.edit();
    }

    /**
     * commit() writes to disk synchronously before returning; its success result is ignored.
     */
    public void setKeyid(String id){
        editor.putString(KEY_ID, id);
        editor.commit();
    }

    /**
     * Returns a one-entry map keyed by KEY_ID, whose value is null if no id was ever saved. The
     * question, department and person getters below follow the same pattern.
     */
    public HashMap<String, String> getid(){
        HashMap<String, String> id = new HashMap<>();
        id.put(KEY_ID, prefe.getString(KEY_ID, null));

        return id;
    }

    public void setKeyQuestion(String question){
        editor.putString(KEY_QUESTION, question);
        editor.commit();
    }

    public HashMap<String, String> getQuestion() {
        HashMap<String, String> question = new HashMap<>();
        question.put(KEY_QUESTION, prefe.getString(KEY_QUESTION, null));

        return question;
    }
    public void setKeyQuestion2(String question){
        editor.putString(KEY_QUESTION2, question);
        editor.commit();
    }

    public HashMap<String, String> getQuestion2() {
        HashMap<String, String> question = new HashMap<>();
        question.put(KEY_QUESTION2, prefe.getString(KEY_QUESTION2, null));

        return question;
    }

    public void setKeyQuestion3(String question){
        editor.putString(KEY_QUESTION3, question);
        editor.commit();
    }

    public HashMap<String, String> getQuestion3() {
        HashMap<String, String> question = new HashMap<>();
        question.put(KEY_QUESTION3, prefe.getString(KEY_QUESTION3, null));

        return question;
    }

    public void setKeyQuestion4(String question){
        editor.putString(KEY_QUESTION4, question);
        editor.commit();
    }

    public HashMap<String, String> getQuestion4() {
        HashMap<String, String> question = new HashMap<>();
        question.put(KEY_QUESTION4, prefe.getString(KEY_QUESTION4, null));

        return question;
    }

    public void setKeyQuestion5(String question){
        editor.putString(KEY_QUESTION5, question);
        editor.commit();
    }

    public HashMap<String, String> getQuestion5() {
        HashMap<String, String> question = new HashMap<>();
        question.put(KEY_QUESTION5, prefe.getString(KEY_QUESTION5, null));

        return question;
    }

    public void setKeyDeptName(String deptname) {
        editor.putString(KEY_DEPTNAME, deptname);
        editor.commit();
    }

    public HashMap<String, String> getDeptName() {
        HashMap<String, String> deptName = new HashMap<>();
        deptName.put(KEY_DEPTNAME, prefe.getString(KEY_DEPTNAME, null));

        return deptName;
    }

    public void setKeyPersonName(String username) {
        editor.putString(KEY_PERSONNAME, username);
        editor.commit();
    }

    public HashMap<String, String> getPersonName() {
        HashMap<String, String> personName = new HashMap<>();
        personName.put(KEY_PERSONNAME, prefe.getString(KEY_PERSONNAME, null));

        return personName;
    }

    /**
     * Sets the logged-in flag and both user fields in one commit, so a reader does not see the
     * flag without the name and email.
     */
    public void createLoginSession(String name, String email) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);

        editor.commit();
    }

    /**
     * Does nothing when logged in. Otherwise it opens LoginActivity; NEW_TASK lets this work when
     * the stored context is not an Activity.
     */
    public void checkLogin() {
        if (!this.isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }

    /**
     * Both values are null before the first createLoginSession or after logoutUser.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_NAME, prefe.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, prefe.getString(KEY_EMAIL, null));

        return user;
    }

    /**
     * clear() removes every key in the file, including id, questions, department and person name,
     * not just the login fields.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();

        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Defaults to false, so a fresh install or a cleared file counts as logged out.
     */
    public boolean isLoggedIn(){
        return prefe.getBoolean(IS_LOGIN, false);
    }

}
