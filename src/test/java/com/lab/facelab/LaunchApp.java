/*
 * A manual runner rather than a check: it asserts nothing and prints what a user would read. It
 * starts the local Face API server and creates the splash through Robolectric, then prints its
 * visible texts. After advancing the main looper by two seconds it prints either the subscribe
 * dialog's texts or the next started activity. printTexts walks the view tree depth first and
 * skips any view that is not VISIBLE, together with all of its children.
 */
package com.lab.facelab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lab.facelab.ui.start.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in Robolectric from its launcher, with the Face API stand-in running, and prints
 * the texts on screen: the splash, then what it leads to 2 s later. Run by the README's start
 * command only (left out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        FaceApi.start();
        System.out.println("Face API stand-in: " + System.getProperty("facelab.api.url"));
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        print("Splash screen", splash.getWindow().getDecorView());
        // Two seconds of simulated time lets delayed work posted by the splash run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog");
        // Only one branch prints: the dialog if the splash showed one, otherwise the started
        // intent, which may be null.
        if (dialog != null) {
            print("Subscribe dialog over the splash", dialog.getDialog().getWindow().getDecorView());
        } else {
            System.out.println("Next screen: " + shadowOf(splash).getNextStartedActivity());
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
