/*
 * Prints, rather than checks, what the app shows on a normal start. The launcher's intent builds
 * WelcomeActivity, and looper time is run in the same steps WelcomeTest uses: 1500 ms to show the
 * guide picture, then 2000 ms so the welcome screen starts the next one. That started intent then
 * opens the login screen, whose captcha picture is awaited before it is printed. The view tree is
 * walked depth first, and any view that is not visible is skipped together with all of its
 * children.
 */
package com.sydavel.qtt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavel.qtt.ui.activity.common.WelcomeActivity;
import com.sydavel.qtt.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README): the launcher's intent opens WelcomeActivity, the looper runs until the
 * next screen opens, and what each screen shows is printed.
 */
public class Start extends ShopCase {

    @Test
    public void start() {
        System.out.println("shop server: " + server.getRoot());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built from the launcher's intent instead of launch(), so the screen gets the same intent
        // a real start gives it.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        settle();
        idleFor(1500);
        waitFor(() -> ((ImageView) welcome.findViewById(R.id.iv_guide)).getDrawable() != null);
        show(welcome);
        idleFor(2000);
        Intent next = nextStarted();
        System.out.println("next screen: " + next.getComponent().getClassName());
        // LoginActivity is built with the started intent's extras, whatever class that intent
        // names.
        LoginActivity login = launch(LoginActivity.class, next);
        waitFor(() -> ((ImageView) login.findViewById(R.id.iv_img_code)).getDrawable() != null);
        show(login);
        System.out.println("captcha " + server.getLastTimeStamp() + " asked for (see the server log)");
    }

    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        show(a.getWindow().getDecorView(), "  ");
    }

    private static void show(View v, String indent) {
        // Returning here skips the whole subtree, since an invisible parent hides its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // EditText is tested before TextView because it is a subclass; its hint and text both
        // print, even when the text is empty.
        if (v instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) v).getHint() + ": " + ((EditText) v).getText() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            // A view with no id gets no name, because getResourceEntryName cannot look up
            // View.NO_ID.
            String name = v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId());
            System.out.println(indent + "(picture" + name + ")");
        } else if (v instanceof ViewGroup) {
            // Children keep the parent's indent, so the printout lists leaves in order without
            // nesting.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) show(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
