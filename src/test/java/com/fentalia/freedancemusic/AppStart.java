/*
 * Walks the app under Robolectric from the launcher splash through the start button to the screen
 * it settles on, printing each screen's visible texts and named views. Phone.await launches each
 * started screen in turn until the expected class appears.
 */
package com.fentalia.freedancemusic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app as the phone would, from the launcher to the screen it rests on, and
 * prints what each screen shows. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public final Phone phone = new Phone();

    @Test
    public void run() throws Exception {
        IncipientActivity splash = phone.launch(IncipientActivity.class);
        show(splash);
        View start = splash.findViewById(R.id.startBtn);
        // The start button shows up only later, so the looper is idled until it is visible, for up
        // to 10 s.
        phone.until(() -> start.getVisibility() == View.VISIBLE);
        show(splash);
        start.performClick();
        // The screens expected in order; if one never appears, await returns null and show throws.
        Class<?>[] path = { DStanInic.class, StrplActivity.class, DStanInic.class, PrimeActivity.class,
                StrplActivity.class };
        for (Class<?> screen : path) {
            show(phone.await(screen.asSubclass(Activity.class)));
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (!(view instanceof TextView) && !(view instanceof ViewGroup) && view.getId() != View.NO_ID) {
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        // Grid cells are built from the adapter, since the grid may hold no laid-out children.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                print(grid.getAdapter().getView(i, null, grid), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
