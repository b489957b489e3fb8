/*
 * Tests the players dialog against a local PlayersServer that is created before each test and
 * stopped after it. startServer points the players.url system property at that server. It then
 * seeds three players under other device ids through the same UrlSync call the game uses, so every
 * test starts with Ann and Bob at 500 and Cid at 100. openPlayers and enterName drive the dialog
 * as a user would. The tests check ranking and row styling, name changes, and what is shown with
 * no network or no server.
 */
package com.pririrel.triplepayslot;

import static com.pririrel.triplepayslot.GameHarness.DEVICE_ID;
import static com.pririrel.triplepayslot.GameHarness.idleFor;
import static com.pririrel.triplepayslot.GameHarness.idleUntil;
import static com.pririrel.triplepayslot.GameHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pririrel.triplepayslot.sync.Player;
import com.pririrel.triplepayslot.sync.UrlSync;
import com.pririrel.triplepayslot.utils.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import players.PlayersServer;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * Captured when the test object is built, before startServer overwrites the property, so that
     * stopServer can put the earlier value back.
     */
    private final String defaultUrl = System.getProperty("players.url");
    private PlayersServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the real address is read back from getUrl, so nothing here depends
        // on a fixed port.
        server = new PlayersServer(0);
        System.setProperty("players.url", server.getUrl());
        // Seeding under other device ids means the device under test (DEVICE_ID) has no record
        // unless a test adds one.
        join("Ann", 500, "other-device-1");
        join("Bob", 500, "other-device-2");
        join("Cid", 100, "other-device-3");
    }

    @After
    public void stopServer() {
        server.stop();
        System.setProperty("players.url", defaultUrl);
    }

    private void join(String name, long score, String imei) throws Exception {
        // The score goes over as a string built by concatenation, so 500 is sent as "500".
        new UrlSync().getUrlResponse(server.getUrl(), new Player().mapPlayer(name, "" + score, imei));
    }

    /** Taps PLAYERS and returns the players dialog once its list has had time to load. */
    private static View openPlayers(MainActivity activity) throws Exception {
        activity.findViewById(R.id.btn_players).performClick();
        // The click starts the load. idleFor(1500) advances the looper, and the real sleep gives
        // work on other threads time to finish. idleFor(0) then runs whatever those threads posted
        // back.
        idleFor(1500);
        Thread.sleep(300);
        idleFor(0);
        // Other dialogs, such as a progress dialog, may also be showing, so the one that holds
        // list_player is the one picked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.list_player) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        throw new AssertionError("no players dialog");
    }

    private static void enterName(View dialog, String name) throws Exception {
        dialog.findViewById(R.id.txt_name).performClick();
        EditText edit = (EditText) dialog.findViewById(R.id.edit_name);
        edit.setText(name);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void firstLaunchRestoresThisDevicesPlayerAndTheDialogRanksEveryone() throws Exception {
        // Registering under this device's own id before launch is what lets the launch restore the
        // player: the session is expected to get the name Dee and a non-empty id.
        join("Dee", 300, DEVICE_ID);
        MainActivity activity = GameHarness.start();
        idleUntil(() -> Session.getName().equals("Dee"));
        assertFalse(Session.getId().isEmpty());

        View dialog = openPlayers(activity);
        ListView list = (ListView) dialog.findViewById(R.id.list_player);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("Dee", text(dialog, R.id.txt_name));
        // The header shows this device's own figures: 250 rather than the 300 stored on the
        // server, with rank 3.
        assertEquals("250", text(dialog, R.id.txt_score));
        assertEquals("3", text(dialog, R.id.txt_rank));

        ListAdapter adapter = list.getAdapter();
        // Ties share a rank and the next rank skips. Ann and Bob at 500 are both 1, so Dee at 300
        // is 3 rather than 2, and Cid at 100 is 4.
        String[] rows = {"1 Ann 500", "1 Bob 500", "3 Dee 300", "4 Cid 100"};
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(rows[i], text(row, R.id.txt_rank) + " " + text(row, R.id.txt_name) + " " + text(row, R.id.txt_score));
            // Rows alternate styles: even rows have blue text on list_lightblue, and odd rows have
            // white text on list_darkblue.
            int colour = activity.getResources().getColor(i % 2 == 0 ? R.color.blue : R.color.white);
            assertEquals(colour, ((TextView) row.findViewById(R.id.txt_name)).getCurrentTextColor());
            assertEquals(i % 2 == 0 ? R.drawable.list_lightblue : R.drawable.list_darkblue,
                    shadowOf(row.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void doneRecordsAFreeNameRefusesATakenOneAndKeepsTheLabelForAnEmptyOne() throws Exception {
        MainActivity activity = GameHarness.start();
        View dialog = openPlayers(activity);
        TextView label = (TextView) dialog.findViewById(R.id.txt_name);
        EditText edit = (EditText) dialog.findViewById(R.id.edit_name);
        // Until a name is entered, the label shows the tap_to_enter prompt.
        assertEquals(activity.getString(R.string.tap_to_enter), label.getText().toString());

        // A free name is accepted. The test waits for the confirmation toast, then expects the
        // label to show the name and the edit field to be hidden.
        enterName(dialog, "Zed");
        idleUntil(() -> "Player name updated!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Zed", label.getText().toString());
        assertEquals(View.GONE, edit.getVisibility());

        // Ann is held by another device, so the field shows an error and the session keeps Zed.
        enterName(dialog, "Ann");
        idleUntil(() -> "Name already taken!".equals(String.valueOf(edit.getError())));
        assertEquals("Zed", Session.getName());

        // A name of only a space closes the editor and leaves Zed on the label, with no toast
        // awaited.
        enterName(dialog, " ");
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("Zed", label.getText().toString());
    }

    @Test
    public void withNoNetworkOrNoServerNothingIsListed() throws Exception {
        MainActivity activity = GameHarness.start();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be restored for the second half of the test.
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network info the dialog still opens, but it shows a toast and never gets
        // an adapter.
        shadowOf(network).setActiveNetworkInfo(null);
        View dialog = openPlayers(activity);
        assertEquals("No Internet Connection Found", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) dialog.findViewById(R.id.list_player)).getAdapter());

        shadowOf(network).setActiveNetworkInfo(connected);
        // The network is back but the server is gone, so the load fails. The wait ends once no
        // progress dialog is showing, which means the attempt is over, and the list is still
        // expected to have no adapter.
        server.stop();
        dialog = openPlayers(activity);
        idleUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof ProgressDialog && shown.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        assertNull(((ListView) dialog.findViewById(R.id.list_player)).getAdapter());
    }
}
