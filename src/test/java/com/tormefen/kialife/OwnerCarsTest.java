/*
 * Tests the owner home in tab 0 of the main tabs, where each car is a card in a RecyclerCoverFlow
 * with one dot in pointsLin. The enabled dot marks the centred card, and the panel below shows
 * that card's details. Adding and deleting cars go through dialogs and alerts and change the
 * plates list of the backend's first account. The tests then wait for the cards and dots to reload
 * to the new count. The QR test decodes the image the QR screen shows, using ZXing.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tormefen.kialife.Activity.CarQrcodeActivity;
import com.tormefen.kialife.Activity.KiaOwnerServiceActivity;
import com.tormefen.kialife.coverflow.RecyclerCoverFlow;
import com.tormefen.kialife.dialog.EditAlertDialog;
import com.simedarby.kialife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The owner's cars: adding one, deleting one and a car's QR code. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCarsTest extends AppTestSupport {

    /** The owner home, once its cars have loaded. */
    private KiaOwnerServiceActivity ownerHome(int cars) {
        // Logs in first, because the owner home loads that account's cars when the tabs are built.
        loginAs("0912345678", "secret1");
        KiaOwnerServiceActivity owner = (KiaOwnerServiceActivity) current(tabGroup(mainTabs(), 0));
        waitForCars(owner, cars);
        return owner;
    }

    private static void waitForCars(KiaOwnerServiceActivity owner, int cars) {
        RecyclerCoverFlow coverFlow = owner.findViewById(R.id.coverflowList);
        // Waits for both the card count and the dot count, so a check never runs against one list
        // updated and the other not.
        waitFor(() -> coverFlow.getAdapter().getItemCount() == cars
                && ((LinearLayout) owner.findViewById(R.id.pointsLin)).getChildCount() == cars);
    }

    /** Swipes the cover flow on until the card at position is the centred one. */
    private static RecyclerCoverFlow swipeTo(KiaOwnerServiceActivity owner, int position) {
        RecyclerCoverFlow coverFlow = owner.findViewById(R.id.coverflowList);
        // Scrolling is animated, so the main looper clock is moved on two seconds to let the
        // scroll finish and the centred card's callbacks run.
        coverFlow.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return coverFlow;
    }

    private static String plates() {
        // Returns the JSON text of the plates array, so contains() checks a substring while
        // equals() needs the exact text, for example ["XYZ-5678"].
        return backend.state().getAsJsonArray("accounts").get(0).getAsJsonObject().get("plates").toString();
    }

    @Test
    public void coverFlowShowsEachCarWithItsDotAndPanel() {
        KiaOwnerServiceActivity owner = ownerHome(2);
        LinearLayout dots = owner.findViewById(R.id.pointsLin);
        // Only the dot of the centred card is enabled; here that is card 0, which shows ABC-1234.
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        assertEquals("ABC-1234", text(owner, R.id.cardNameTxt));
        assertEquals("台北服務廠", text(owner, R.id.leftSubTxt));
        assertEquals("30000", text(owner, R.id.middleSubUpTxt));
        assertEquals("2027/02/01", text(owner, R.id.middleSubDownTxt));
        assertEquals("2027/06/30", text(owner, R.id.rightSubTxt));

        swipeTo(owner, 1);
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertEquals("XYZ-5678", text(owner, R.id.cardNameTxt));
        assertEquals("台中服務廠", text(owner, R.id.leftSubTxt));
    }

    private static EditAlertDialog openAddDialog(KiaOwnerServiceActivity owner, String plate) {
        tap(owner, R.id.addImg);
        // The newest dialog must be the add dialog. It is returned so callers can check whether it
        // closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EditAlertDialog);
        ((android.widget.EditText) dialog.findViewById(R.id.plateEt)).setText(plate);
        dialog.findViewById(R.id.firstBtn).performClick();
        return (EditAlertDialog) dialog;
    }

    @Test
    public void addingACarOfTheOwnerAddsItsCard() {
        KiaOwnerServiceActivity owner = ownerHome(2);
        // The plate is typed in lower case, and the backend then holds "NEW-0001", so the plate is
        // upper-cased before it is sent.
        EditAlertDialog dialog = openAddDialog(owner, "new-0001");
        assertEquals(owner.getString(R.string.owner_add_car_success), alertMessage());
        assertFalse(dialog.isShowing());
        assertTrue(plates().contains("NEW-0001"));
        tapAlert(R.id.firstBtn);
        // The cards reload to three only after the success alert is tapped.
        waitForCars(owner, 3);
    }

    @Test
    public void addingAPlateIsCheckedHereAndOnTheBackend() {
        KiaOwnerServiceActivity owner = ownerHome(2);
        EditAlertDialog dialog = openAddDialog(owner, "NEW0001");
        // A plate without the dash is refused with carnum_error2.
        assertEquals(owner.getString(R.string.carnum_error2), alertMessage());
        tapAlert(R.id.firstBtn);

        ((android.widget.EditText) dialog.findViewById(R.id.plateEt)).setText("OTH-9999");
        dialog.findViewById(R.id.firstBtn).performClick();
        // A plate in the right form can still be refused, here with verification_error_msg. The
        // dialog stays open so the plate can be corrected, and the backend list stays unchanged.
        assertEquals(owner.getString(R.string.verification_error_msg), alertMessage());
        assertTrue(dialog.isShowing());
        assertFalse(plates().contains("OTH-9999"));
    }

    private static void deleteSelected(KiaOwnerServiceActivity owner, String plate) {
        tap(owner, R.id.deleteImg);
        // The confirmation names the plate of the centred card, and the first button confirms the
        // deletion.
        assertTrue(alertMessage().contains(plate));
        tapAlert(R.id.firstBtn);
        assertEquals(owner.getString(R.string.owner_delete_car_success), alertMessage());
        tapAlert(R.id.firstBtn);
    }

    @Test
    public void deletingCarsLeavesThePlaceholdersAndTheNoCarMessage() {
        KiaOwnerServiceActivity owner = ownerHome(2);
        deleteSelected(owner, "ABC-1234");
        waitForCars(owner, 1);
        // Deleting the first card centres the remaining car.
        assertEquals("[\"XYZ-5678\"]", plates());
        assertEquals("XYZ-5678", text(owner, R.id.cardNameTxt));

        deleteSelected(owner, "XYZ-5678");
        waitForCars(owner, 0);
        // With no cars left, a placeholder card shows, the delete icon is hidden and the
        // maintenance record link answers with owner_no_car_error.
        assertEquals("尚無KIA愛車", text(owner, R.id.cardNameTxt));
        assertEquals(View.GONE, owner.findViewById(R.id.deleteImg).getVisibility());
        tap(owner, R.id.carRecordLin);
        assertEquals(owner.getString(R.string.owner_no_car_error), alertMessage());
    }

    @Test
    public void qrButtonShowsThePlateAsAQrCode() throws Exception {
        KiaOwnerServiceActivity owner = ownerHome(2);
        RecyclerCoverFlow coverFlow = swipeTo(owner, 1);
        // The QR button of the card at position 1 is reached through its view holder, which exists
        // once the scroll has finished.
        coverFlow.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qrImg).performClick();
        Intent intent = nextStarted();
        assertEquals(CarQrcodeActivity.class.getName(), intent.getComponent().getClassName());
        CarQrcodeActivity qr = launch(intent);
        assertEquals("XYZ-5678", text(qr, R.id.plateTxt));

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcodeImg)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills an ARGB int array row by row, which is the input RGBLuminanceSource
        // expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // decode throws if no QR code is found, which is why the test declares Exception.
        assertEquals("XYZ-5678", new QRCodeReader().decode(image).getText());
    }
}
