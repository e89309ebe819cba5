/*
 * Stand-in for an Android device: it hosts the app in Robolectric, starting the launcher activity,
 * and lets a person use it from a terminal. It reads one command a line and, after each, prints
 * what the screen shows: the front activity, an open dialog, new toasts and the options menu.
 *
 *   show                     print the screen again
 *   type ID TEXT             put TEXT into the view with that id
 *   click ID                 click the view with that id (in an open dialog first), or the
 *                            nearest around it that takes clicks
 *   item ID N                tap row N of the list with that id, scrolled to (or pick it in a
 *                            spinner; where the list has no item listener, its row takes the tap)
 *   date YYYY-MM-DD          set that date in the open date picker and press its OK
 *   time HH:MM               set that time in the open time picker and press its OK
 *   tap ID X Y               tap the view with that id at (X, Y) pixels from its top left corner
 *   menu ID                  choose the options menu item with that id
 *   drawer ID                choose the navigation drawer item with that id
 *   tab ID N                 select tab N of the tab bar with that id
 *   back                     press back
 *   network off|on           take the network away or give it back
 *   photo                    answer the camera or gallery the screen opened with a picture
 *   wait                     let the backend's answers arrive
 *   start NAME               open the app's activity NAME (e.g. AddLayOutActivity)
 *   push KEY=VALUE ...       a push message with these extras (a value may hold spaces), as Firebase
 *                            hands it on: the broadcast to the app's receivers and its messaging
 *                            service started with it
 *   notification N           tap notification N (counted from 0 as they are posted)
 *   quit
 *
 * What the app hands to another app (the dialer, a mail chooser, the camera) is printed as a
 * "to another app:" line with its action and data. When the last screen finishes, the app has
 * closed; "start NAME" opens it again.
 *
 * The permissions the app's manifest asks for are granted, as if the person allowed each.
 * It is run by stubs/run, as a JUnit class, since Robolectric sets Android up through its runner.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Set<Activity> stopped = new HashSet<>();
    private int toasts;
    private int notifications;
    private final List<Notification> posted = new ArrayList<>();
    private NetworkInfo network;

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher);
        settle(1500);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] word = line.trim().split(" +", 3);
            if (word[0].isEmpty() || word[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (word[0].equals("quit")) {
                return;
            }
            try {
                act(word);
            } catch (Exception | AssertionError e) {
                System.out.println("! " + e);
            }
            settle(word[0].equals("wait") ? 4000 : 1500);
            show();
        }
    }

    private Activity top() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("the app has closed");
        }
        return stack.peek().get();
    }

    private View find(String idName) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        view = view != null ? view : shown(top().getWindow().getDecorView(), id);
        view = view != null ? view : top().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on this screen");
        }
        return view;
    }

    private void act(String[] word) throws Exception {
        switch (word[0]) {
            case "type":
                ((TextView) find(word[1])).setText(word.length > 2 ? word[2] : "");
                break;
            case "click":
                View tapped = find(word[1]);
                while (!tapped.isClickable() && tapped.getParent() instanceof View) {
                    tapped = (View) tapped.getParent(); // as a finger's tap, it goes to the view that takes clicks
                }
                tapped.performClick();
                break;
            case "item":
                View list = find(word[1]);
                int n = Integer.parseInt(word[2]);
                if (list instanceof AbsSpinner) {
                    ((AbsSpinner) list).setSelection(n);
                } else if (list instanceof AdapterView) {
                    AdapterView<?> adapterView = (AdapterView<?>) list;
                    View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
                    if (adapterView.getOnItemClickListener() == null && row != null) {
                        row.performClick();
                    } else {
                        adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
                    }
                } else {
                    ((RecyclerView) list).scrollToPosition(n);
                    shadowOf(Looper.getMainLooper()).idle();
                    ((RecyclerView) list).getLayoutManager().findViewByPosition(n).performClick();
                }
                break;
            case "date":
                String[] ymd = word[1].split("-");
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "time":
                String[] hm = word[1].split(":");
                TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
                clock.updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
                clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "tap":
                String[] xy = word[2].split(" +");
                View target = find(word[1]);
                long now = SystemClock.uptimeMillis();
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
                target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            case "menu":
                shadowOf(top()).clickMenuItem(top().getResources().getIdentifier(word[1], "id", top().getPackageName()));
                break;
            case "drawer":
                MenuItem item = ((NavigationView) find("nav_view")).getMenu()
                        .findItem(top().getResources().getIdentifier(word[1], "id", top().getPackageName()));
                ((NavigationView.OnNavigationItemSelectedListener) top()).onNavigationItemSelected(item);
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    top().onBackPressed();
                }
                break;
            case "tab":
                ((TabLayout) find(word[1])).getTabAt(Integer.parseInt(word[2])).select();
                break;
            case "network":
                ConnectivityManager cm = (ConnectivityManager) top().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (network == null) {
                    network = cm.getActiveNetworkInfo();
                }
                // As on a device, there is no active network while it is off.
                shadowOf(cm).setActiveNetworkInfo(word[1].equals("off") ? null : network);
                break;
            case "photo":
                photo();
                break;
            case "start":
                Context app = RuntimeEnvironment.getApplication();
                open(new Intent().setClassName(app, app.getPackageName() + "." + word[1]));
                break;
            case "push":
                push(word.length > 2 ? word[1] + " " + word[2] : word[1]);
                break;
            case "notification":
                Notification touched = posted.get(Integer.parseInt(word[1]));
                if (touched.contentIntent == null) {
                    throw new IllegalArgumentException("notification " + word[1] + " opens nothing");
                }
                touched.contentIntent.send();
                break;
            case "wait":
            case "show":
                break;
            default:
                throw new IllegalArgumentException("unknown command " + word[0]);
        }
    }

    private void push(String pairs) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (String pair : pairs.split(" +(?=\\w+=)")) {
            message.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        app.sendBroadcast(message);
        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), message)
                .create().startCommand(0, 1).destroy();
    }

    /** Adds the notifications posted since the last look to the host's list, which keeps the order of posting. */
    private void collect() {
        Context app = RuntimeEnvironment.getApplication();
        for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (!posted.contains(shown)) {
                posted.add(shown);
            }
        }
    }

    /** A plain picture, written where the camera was told to put it or served as the gallery's pick. */
    private void photo() throws IOException {
        ShadowActivity.IntentForResult asked = shadowOf(top()).getNextStartedActivityForResult();
        if (asked == null) {
            throw new IllegalStateException("no camera or gallery open");
        }
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x43, 0xA0, 0x47));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent data = new Intent();
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (FileOutputStream file = new FileOutputStream(output.getPath())) {
                file.write(png.toByteArray());
            }
        } else {
            data.setData(Uri.parse("content://media/external/images/media/" + System.nanoTime()));
            shadowOf(top().getContentResolver()).registerInputStream(data.getData(), new ByteArrayInputStream(png.toByteArray()));
        }
        shadowOf(top()).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
                // as on a device, the screens above that activity's last one finish, and it too (it is opened anew)
                for (ActivityController<? extends Activity> above : stack) {
                    above.get().finish();
                    if (above.get().getClass() == type) {
                        break;
                    }
                }
            }
            if (!stack.isEmpty()) {
                stack.peek().pause().stop(); // as on a device, the screen below stops, and resumes when on top again
                stopped.add(top());
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + intent.getComponent());
        }
    }

    /** Runs the app for a while: answers arrive, started activities open, finished ones close. */
    private void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(25)) {
            // the device's clock goes on too, so that what is posted for later (e.g. Picasso's batched images) comes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                open(next);
            } else if (next != null) {
                Intent offered = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                System.out.println("  to another app: " + offered.getAction() + (offered.getData() == null ? "" : " " + offered.getData()));
            }
            for (ActivityController<? extends Activity> done : new ArrayList<>(stack)) {
                if (done.get().isFinishing()) { // a finished screen, wherever it is, is gone for good
                    stack.remove(done);
                    if (!stopped.remove(done.get())) {
                        done.pause().stop();
                    }
                    done.destroy();
                }
            }
            if (!stack.isEmpty() && stopped.remove(top())) {
                stack.peek().restart().start().resume();
            }
        }
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
        } else {
            Activity activity = top();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            Menu menu = shadowOf(activity).getOptionsMenu();
            for (int i = 0; menu != null && i < menu.size(); i++) {
                System.out.println("  menu " + name(menu.getItem(i).getItemId()) + ": " + menu.getItem(i).getTitle());
            }
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        collect();
        for (; notifications < posted.size(); notifications++) {
            System.out.println("  notification " + notifications + ":");
            print(posted.get(notifications).contentView.apply(RuntimeEnvironment.getApplication(), null), "    ");
        }
    }

    private String name(int id) {
        try {
            return id > 0 ? top().getResources().getResourceEntryName(id) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A page of a pager other than its current one is off the screen. */
    private static boolean offScreen(View view) {
        return view.getParent() instanceof ViewPager
                && view.getLeft() != ((ViewPager) view.getParent()).getCurrentItem() * ((View) view.getParent()).getWidth();
    }

    /** The view with that id, on the screen's pager pages only. */
    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE || offScreen(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || offScreen(view)) {
            return;
        }
        if (view.getWidth() == 0 && view.getParent() == null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        String id = name(view.getId());
        if (view instanceof CompoundButton) {
            System.out.println(indent + id + " [" + (((CompoundButton) view).isChecked() ? "on" : "off") + "] " + ((TextView) view).getText());
        } else if (view instanceof EditText) {
            System.out.println(indent + id + " [" + ((EditText) view).getText() + "]" + (view.isEnabled() ? "" : " (locked)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id.isEmpty() ? "" : id + ": ") + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && !id.isEmpty()) {
            System.out.println(indent + id + " (image)");
        } else if ((view instanceof AdapterView || view instanceof RecyclerView) && !id.isEmpty()) {
            System.out.println(indent + id + " (list)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            String inner = view instanceof AdapterView || view instanceof RecyclerView ? indent + "  | " : indent;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), inner);
            }
        }
    }
}
