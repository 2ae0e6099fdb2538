/*
 * Tests the screens linked from the owner home for the first car, ABC-1234: maintenance records
 * and a record's detail, bookings, coupons, the period picker and scheduled maintenance. Each link
 * carries the car as the serializable extra "currectCarPool". Screens that ask for a period get
 * their answer through receiveResult, with "selectRangeStr" in the form start~end, and then reload
 * from the backend. Expected dates come from daysAgo, which measures back from today, so they
 * follow the clock the test runs on.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tormefen.kialife.Activity.KIA3.MyCouponActivity;
import com.tormefen.kialife.Activity.KiaBookingActivity;
import com.tormefen.kialife.Activity.KiaCarMaintenanceRecordActivity;
import com.tormefen.kialife.Activity.KiaCarMaintenanceRecordDetailActivity;
import com.tormefen.kialife.Activity.KiaPeriodLimitActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebServerActivity;
import com.tormefen.kialife.Activity.ScheduledMaintenanceActivity;
import com.tormefen.kialife.adapter.RecordDetailAdapter;
import com.tormefen.kialife.entity.BookingInfo;
import com.tormefen.kialife.entity.CouponInfo;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.entity.QueryService;
import com.tormefen.kialife.entity.QueryServiceDetail;
import com.tormefen.kialife.fragment.CouponFragment;
import com.tormefen.kialife.util.DateUtils;
import com.tormefen.kialife.view.NonScrowViewPager;
import com.tormefen.kialife.view.SlidingTabLayout;
import com.simedarby.kialife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.Date;

/** Maintenance records and a record's detail, bookings, coupons, the period picker and scheduled maintenance. */
@RunWith(RobolectricTestRunner.class)
public class OwnerServiceTest extends AppTestSupport {

    /** What an owner home link starts for the first car. */
    private static Intent linkFromOwnerHome(int linkId) {
        // Waits for the first card's plate before tapping, because the link can only carry a car
        // once the cars have loaded.
        loginAs("0912345678", "secret1");
        Activity owner = current(tabGroup(mainTabs(), 0));
        waitFor(() -> "ABC-1234".equals(text(owner, R.id.cardNameTxt)));
        tap(owner, linkId);
        Intent intent = nextStarted();
        assertEquals("ABC-1234", ((QueryCarPool) intent.getSerializableExtra("currectCarPool")).getPlate_no());
        return intent;
    }

    /** The screen that an owner home link opens for the first car. */
    private static <T extends Activity> T openFromOwnerHome(int linkId) {
        // T is inferred from the assignment target, so a wrong target type fails with
        // ClassCastException at the call.
        return launch(linkFromOwnerHome(linkId));
    }

    private static String daysAgo(int days) {
        // Counts back from today; for example, daysAgo(0) is today and daysAgo(1) is yesterday, in
        // the slash format the screens show.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return DateUtils.formatSlashDate(calendar.getTime());
    }

    @Test
    public void recordsOfTheLastThreeMonthsThenOfThePickedPeriod() {
        KiaCarMaintenanceRecordActivity records = openFromOwnerHome(R.id.carRecordLin);
        ListView list = records.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("ABC-1234", ((QueryService) list.getAdapter().getItem(0)).getPlate_no());
        View closed = list.getAdapter().getView(1, null, list);
        assertEquals(records.getString(R.string.record_status_close), ((android.widget.TextView) closed.findViewById(R.id.statusTxt)).getText().toString());
        View open = list.getAdapter().getView(2, null, list);
        // A record that is still open shows the status text from its data instead of
        // record_status_close.
        assertEquals("維修中", ((android.widget.TextView) open.findViewById(R.id.statusTxt)).getText().toString());

        tap(records, R.id.rightTxt);
        Intent period = nextStarted();
        assertEquals(KiaPeriodLimitActivity.class.getName(), period.getComponent().getClassName());
        // The range covers 300 to 150 days ago, joined by "~", which is the form the period picker
        // returns.
        Intent picked = new Intent().putExtra("selectRangeStr", daysAgo(300) + "~" + daysAgo(150));
        // Delivering the result as if it came from the period screen makes the records screen
        // reload for that range; it then lists two records.
        org.robolectric.Shadows.shadowOf(records).receiveResult(period, Activity.RESULT_OK, picked);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("W0000", ((QueryService) list.getAdapter().getItem(1)).getOrder_no());
    }

    @Test
    public void closedRecordOpensItsDetail() {
        KiaCarMaintenanceRecordActivity records = openFromOwnerHome(R.id.carRecordLin);
        ListView list = records.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(1, null, list).findViewById(R.id.statusRel).performClick();
        Intent intent = awaitStarted();
        assertEquals(KiaCarMaintenanceRecordDetailActivity.class.getName(), intent.getComponent().getClassName());

        KiaCarMaintenanceRecordDetailActivity detail = launch(intent);
        assertEquals("ABC-1234", text(detail, R.id.titleTxt));
        ListView rows = detail.findViewById(R.id.listView);
        // The detail has five rows, and the row type depends on position: row 0 is the summary
        // with the memo, row 1 the order number, row 2 the invoices and row 3 a section.
        assertEquals(5, rows.getAdapter().getCount());
        View order = rows.getAdapter().getView(1, null, rows);
        assertEquals("W0001", ((android.widget.TextView) order.findViewById(R.id.orderNoTxt)).getText().toString());
        View invoices = rows.getAdapter().getView(2, null, rows);
        assertEquals("AB12345679", ((android.widget.TextView) invoices.findViewById(R.id.invoiceNoTxt2)).getText().toString());
        View section = rows.getAdapter().getView(3, null, rows);
        assertEquals("保養項目", ((android.widget.TextView) section.findViewById(R.id.contentTitleTxt)).getText().toString());
        // The section row adds one child view per item, two here.
        assertEquals(2, ((LinearLayout) section.findViewById(R.id.detailLin)).getChildCount());

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.memoTxt).performClick();
        assertEquals("前輪胎紋偏淺，建議下次更換。", alertMessage());

        QueryServiceDetail unknown = new QueryServiceDetail();
        unknown.setSourceType(9);
        QueryServiceDetail summary = (QueryServiceDetail) rows.getAdapter().getItem(0);
        // The unknown source type 9 comes first, so its view can be passed back as convertView for
        // the summary row.
        RecordDetailAdapter adapter = new RecordDetailAdapter(detail, java.util.Arrays.asList(unknown, summary));
        View recycled = adapter.getView(0, null, rows);
        // The summary row must still show its workshop even when it is handed a view that was made
        // for another row type.
        assertEquals(summary.getWorkshop_name(), ((android.widget.TextView) adapter.getView(1, recycled, rows)
                .findViewById(R.id.workShopTxt)).getText().toString());
    }

    @Test
    public void bookingsListCancelAndReloadAfterBooking() {
        KiaBookingActivity bookings = openFromOwnerHome(R.id.serviceBookingLin);
        ListView list = bookings.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View own = list.getAdapter().getView(1, null, list);
        View other = list.getAdapter().getView(2, null, list);
        // Only the account's own booking, row 1, offers cancelling; row 2 hides the cancel button.
        assertEquals(View.VISIBLE, own.findViewById(R.id.cancelRel).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.cancelRel).getVisibility());

        own.findViewById(R.id.statusRel).performClick();
        Intent page = nextStarted();
        assertEquals(KiaWebServerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("B0001", ((BookingInfo) page.getSerializableExtra("BookingInfo")).getBookingno());

        own.findViewById(R.id.cancelRel).performClick();
        // The confirmation names the booking's workshop and station, and the first button
        // confirms.
        assertTrue(alertMessage().contains("台北服務廠 A工位"));
        tapAlert(R.id.firstBtn);
        assertEquals(bookings.getString(R.string.booking_cancel_success), alertMessage());
        tapAlert(R.id.firstBtn);
        // After the success alert is tapped, the list reloads without the cancelled booking.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("B0002", ((BookingInfo) list.getAdapter().getItem(1)).getBookingno());

        // The backend list is edited directly, and a result from the booking page is then fed in,
        // which makes the screen reload.
        backend.state().getAsJsonArray("bookings").remove(0);
        org.robolectric.Shadows.shadowOf(bookings).receiveResult(page, Activity.RESULT_OK, null);
        // The wait ends when row 1 becomes a sourceType 2 row, whose noneRel starts a screen with
        // the extra OpenGPS set to "JustAskOpenGPS".
        waitFor(() -> ((BookingInfo) list.getAdapter().getItem(1)).getSourceType() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.noneRel).performClick();
        assertEquals("JustAskOpenGPS", nextStarted().getStringExtra("OpenGPS"));
    }

    private static ExpandableListView couponList(MyCouponActivity coupons, int tab) {
        // The fragment list is read by index, which assumes it is in tab order.
        Fragment fragment = coupons.getSupportFragmentManager().getFragments().get(tab);
        return ((CouponFragment) fragment).getExpandableList();
    }

    @Test
    public void couponsInThreeTabsWithAPeriodFilter() {
        MyCouponActivity coupons = openFromOwnerHome(R.id.myOfferLin);
        ViewGroup tabStrip = (ViewGroup) ((SlidingTabLayout) coupons.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(3, tabStrip.getChildCount());
        // All three fragments must exist and have loaded before any list is read; the tabs hold 2,
        // 2 and 1 groups.
        waitFor(() -> coupons.getSupportFragmentManager().getFragments().size() == 3
                && couponList(coupons, 0).getExpandableListAdapter().getGroupCount() == 2
                && couponList(coupons, 1).getExpandableListAdapter().getGroupCount() == 2
                && couponList(coupons, 2).getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("$500x2", ((CouponInfo) couponList(coupons, 0).getExpandableListAdapter().getGroup(0)).getCoin());
        // A group's coin text takes one of two forms: an amount with a count such as "$500x2", or
        // a count followed by coupon_sheet.
        assertEquals("3" + coupons.getString(R.string.coupon_sheet),
                ((CouponInfo) couponList(coupons, 0).getExpandableListAdapter().getGroup(1)).getCoin());

        tabStrip.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.viewpager)).getCurrentItem());
        pickUsedPeriod(coupons);
        // The first tab still has its two groups, because the picked period applies only to the
        // used tab.
        assertEquals(2, couponList(coupons, 0).getExpandableListAdapter().getGroupCount());
    }

    /** Picks 2026/10/01~2026/12/31 on the used tab, which then lists the one coupon used in that period. */
    private static void pickUsedPeriod(MyCouponActivity coupons) {
        // The search row of the used tab, fragment 1, starts the period screen.
        View search = ((CouponFragment) coupons.getSupportFragmentManager().getFragments().get(1)).getView().findViewById(R.id.searchRel);
        search.performClick();
        Intent period = nextStarted();
        Intent picked = new Intent().putExtra("selectRangeStr", "2026/10/01~2026/12/31");
        org.robolectric.Shadows.shadowOf(coupons).receiveResult(period, Activity.RESULT_OK, picked);
        waitFor(() -> couponList(coupons, 1).getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("C0003", ((CouponInfo) couponList(coupons, 1).getExpandableListAdapter().getGroup(0)).getNo());
    }

    @Test
    public void aPeriodPickedAfterARotationReachesTheShownTab() {
        // recreate() destroys and rebuilds the activity before any period is picked, so the result
        // has to reach the rebuilt used tab.
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, linkFromOwnerHome(R.id.myOfferLin))
                .setup().recreate().get();
        waitFor(() -> coupons.getSupportFragmentManager().getFragments().size() == 3
                && couponList(coupons, 1).getExpandableListAdapter().getGroupCount() == 2);
        pickUsedPeriod(coupons);
    }

    private static void pick(KiaPeriodLimitActivity screen, int rowId, int daysAgo) {
        tap(screen, rowId);
        // The newest AlertDialog is the date dialog that the tapped row opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        findView(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, so the row's text is updated before the
        // caller checks it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void periodPickerRefusesAnEndBeforeTheStartAndReturnsTheRange() {
        KiaPeriodLimitActivity screen = Robolectric.buildActivity(KiaPeriodLimitActivity.class, new Intent()).setup().get();
        // With an empty intent, the picker starts from yesterday to today.
        assertEquals(daysAgo(1), text(screen, R.id.startDateTxt));
        assertEquals(daysAgo(0), text(screen, R.id.endDateTxt));

        pick(screen, R.id.startRel, 20);
        assertEquals(daysAgo(20), text(screen, R.id.startDateTxt));
        // An end 30 days back falls before the start 20 days back, so end_date_error is shown.
        pick(screen, R.id.endRel, 30);
        assertEquals(screen.getString(R.string.end_date_error), alertMessage());
        tapAlert(R.id.firstBtn);
        // After the refusal the end date stays at today.
        assertEquals(daysAgo(0), text(screen, R.id.endDateTxt));

        tap(screen, R.id.searchTxt);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        // Search closes with RESULT_OK and the range "start~end" in the same form the list screens
        // read.
        assertEquals(daysAgo(20) + "~" + daysAgo(0),
                org.robolectric.Shadows.shadowOf(screen).getResultIntent().getStringExtra("selectRangeStr"));
    }

    @Test
    public void scheduledMaintenanceShowsItsTwoTabsAndIgnoresSwipes() {
        ScheduledMaintenanceActivity screen = Robolectric.buildActivity(ScheduledMaintenanceActivity.class).setup().get();
        NonScrowViewPager pager = screen.findViewById(R.id.viewpager);
        ViewGroup tabStrip = (ViewGroup) ((SlidingTabLayout) screen.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(screen.getString(R.string.warranty_progress),
                ((android.widget.TextView) tabStrip.getChildAt(0).findViewById(R.id.tabTxt)).getText().toString());
        assertEquals(screen.getString(R.string.mainTab4),
                ((android.widget.TextView) tabStrip.getChildAt(1).findViewById(R.id.tabTxt)).getText().toString());
        // The pager returns false for a down event, so swipes do not move it.
        assertTrue(!pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0)));
        tabStrip.getChildAt(1).performClick();
        // Tapping a tab still changes the page, even though swiping does not.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(screen.getString(R.string.mainTab4), ((android.widget.TextView) screen.getSupportFragmentManager()
                .getFragments().get(1).getView().findViewById(R.id.pageTitleTxt)).getText().toString());
    }
}
