/*
 * Keeps the signed-in user for the whole process. onCreate publishes the instance and reads the
 * user back from user.dat in the app's files directory. setUserInfo updates the field and then
 * rewrites or deletes that file. Screens reach it through getInstance, which returns null until
 * the application's onCreate has run.
 */
package com.prilenia.guosuda;

import android.app.Application;

import com.prilenia.guosuda.bean.UserBean;
import com.prilenia.guosuda.utils.PreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the signed-in user, kept serialized in a file so that it survives restarts.
 */
public class MyApp extends Application {
    private static MyApp instance;
    private UserBean userInfo;
    private PreferencesUtils pou;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        pou = new PreferencesUtils(this);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(userFile()))) {
            userInfo = (UserBean) in.readObject();
        } catch (Exception e) {
            // Any read failure counts as signed out, such as no file on first launch or a stored
            // class that no longer matches.
            userInfo = null;
        }
    }

    private File userFile() {
        return new File(getFilesDir(), "user.dat");
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    /**
     * null signs out and deletes the stored user.
     */
    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            userFile().delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(userFile()))) {
            out.writeObject(userInfo);
        } catch (Exception e) {
            // A failed write keeps the user in memory for this run only.
            e.printStackTrace();
        }
    }

    public PreferencesUtils getPou() {
        return pou;
    }
}
