/*
 * Tests product columns through the tools menu tree, the store's column grid, template import and
 * child column order. The helpers read the stub server's `store_columns` table directly. `names`
 * lists one level's names in stored order, and `idOf` finds a column's id by its name. Screen
 * steps go through `Store` and the dialog each tap opens. Every test expects a confirmation toast,
 * then checks the table, and sometimes also the rows shown. Reordering is driven by a synthetic
 * long-press drag on the `XGridView` and saved only when the complete button is tapped.
 */
package com.raltetor.txg.offer.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.ProductColumnActivity;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.StoreChildsColumnActivity;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.StoreColumnActivity;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.TemplateColumnActivity;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.TemplateColumnChildActivity;
import com.raltetor.txg.offer.views.draggird.XGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Product columns: the tools menu's tree, the store's grid, child columns, templates and their order. */
@RunWith(RobolectricTestRunner.class)
public class ColumnsTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    /** The row of the column list that shows the column's name. */
    private static View row(ListView list, String name) {
        // Rows are matched by an exact title, so a child name that contains the parent's name is
        // not mistaken for it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = list.getAdapter().getView(i, null, list);
            if (Store.text(r, R.id.tv_attr_title).equals(name)) return r;
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Keeps the user's columns whose ParentId equals `parentId`, where "" means the top level, and
     * sorts them by Orderby ascending. For example, Orderby 3, 1, 2 lists the names in the order
     * 1, 2, 3.
     */
    private static List<String> names(String userId, String parentId) {
        List<JsonObject> cs = new ArrayList<>();
        for (JsonObject c : StubServer.where("store_columns", "UserId", userId)) if (c.get("ParentId").getAsString().equals(parentId)) cs.add(c);
        cs.sort((a, b) -> a.get("Orderby").getAsInt() - b.get("Orderby").getAsInt());
        List<String> out = new ArrayList<>();
        for (JsonObject c : cs) out.add(c.get("Name").getAsString());
        return out;
    }

    private static String idOf(String name) {
        // Only the columns of user u-0001 are searched, and the first column with the name wins.
        for (JsonObject c : StubServer.where("store_columns", "UserId", "u-0001")) if (c.get("Name").getAsString().equals(name)) return c.get("Id").getAsString();
        throw new AssertionError(name);
    }

    @Test
    public void toolsMenuColumnsAreAddedRenamedAndDeleted() throws Exception {
        ProductColumnActivity tree = Store.open(Store.tool("栏目管理"), ProductColumnActivity.class);
        ListView list = tree.findViewById(R.id.list_column);
        // The child names are shown inside the parent's row, as a list of their own.
        assertEquals("屏幕\n电池\n", Store.rows(row(list, "配件")));

        // a name is needed
        tree.findViewById(R.id.tv_add).performClick();
        // Saving with an empty name shows a toast and sends no add request.
        Store.click(Store.root(Store.dialog()), "保存");
        assertEquals("请输入分类名称", Store.toast());
        assertEquals(0, Store.requests("POST /api/v1/terminal_store_column/add"));
        Store.type(Store.root(Store.dialog()), R.id.edt_text, "平板");
        Store.click(Store.root(Store.dialog()), "保存");
        // The new top-level column is stored last.
        assertEquals(List.of("手机", "配件", "二手机", "平板"), names("u-0001", ""));

        // a child of the new column, and a child renamed
        row(list, "平板").findViewById(R.id.tv_add_child).performClick();
        Store.type(Store.root(Store.dialog()), R.id.edt_text, "iPad");
        Store.click(Store.root(Store.dialog()), "保存");
        // The id is read only after the save, so it is the id of the column just created.
        String tablet = idOf("平板");
        assertEquals(List.of("iPad"), names("u-0001", tablet));
        // Tapping a child name opens the edit dialog, prefilled with that name.
        assertTrue(Store.tap(row(list, "配件"), "屏幕"));
        assertEquals("屏幕", Store.text(Store.root(Store.dialog()), R.id.edt_text));
        Store.type(Store.root(Store.dialog()), R.id.edt_text, "屏幕总成");
        Store.click(Store.root(Store.dialog()), "保存");
        assertEquals("屏幕总成", StubServer.find("store_columns", "Id", "col-0201").get("Name").getAsString());
        assertEquals("屏幕总成\n电池\n", Store.rows(row(list, "配件")));

        // deleting a column asks first, then takes its children and its products along
        row(list, "配件").findViewById(R.id.ll_prarent).performClick();
        Store.click(Store.root(Store.dialog()), "删除");
        Store.click(Store.root(Store.dialog()), "取消");
        assertEquals(0, Store.requests("DELETE /api/v1/terminal_store_column/"));
        row(list, "配件").findViewById(R.id.ll_prarent).performClick();
        Store.click(Store.root(Store.dialog()), "删除");
        Store.click(Store.root(Store.dialog()), "确定");
        assertEquals("删除成功", Store.toast());
        assertEquals(List.of("手机", "二手机", "平板"), names("u-0001", ""));
        assertNull(StubServer.find("store_columns", "Id", "col-0201"));
        // A product in the deleted column goes with it, while sp-0001 stays.
        assertNull(StubServer.find("store_products", "Id", "sp-0004"));
        assertTrue(StubServer.find("store_products", "Id", "sp-0001") != null);
    }

    @Test
    public void aNewStoreImportsTheTemplatesThenAddsAndOrdersChildColumns() throws Exception {
        // Removing all of the user's columns gives the grid its empty state.
        for (JsonObject c : StubServer.where("store_columns", "UserId", "u-0001")) StubServer.table("store_columns").remove(c);
        StoreColumnActivity grid = Store.via(StoreHomeTest.home(), R.id.ll_store_column, StoreColumnActivity.class);
        assertTrue(Screens.texts(Store.root(grid)).contains("您还没有商品栏目"));

        grid.findViewById(R.id.ll_one_key).performClick();
        Intent toTemps = Store.next(grid);
        TemplateColumnActivity temps = Store.open(toTemps, TemplateColumnActivity.class);
        assertTrue(Store.tap(Store.root(temps), "维修配件"));
        TemplateColumnChildActivity child = Store.open(Store.next(temps), TemplateColumnChildActivity.class);
        // Tapping a template only previews its children; the import is started from the templates
        // screen.
        assertEquals("屏幕总成\n尾插排线\n", Store.rows(Store.root(child)));
        temps.findViewById(R.id.tv_add).performClick();
        Screens.settle();
        assertEquals("导入成功", Store.toast());
        // `Store.back` returns the templates screen's result to the grid, which then shows the
        // imported columns in order.
        Store.back(grid, toTemps, temps);
        assertEquals(List.of("热门手机", "维修配件", "数码周边"), names("u-0001", ""));
        assertTrue(Store.rows(Store.root(grid)).startsWith("热门手机\n维修配件\n数码周边\n"));

        // the child columns of 维修配件: one added, then the new one dragged to the front
        assertTrue(Store.tap(Store.root(grid), "维修配件"));
        // In this grid's dialog, `tv_cancal` opens the child columns screen.
        Store.dialog().findViewById(R.id.tv_cancal).performClick();
        StoreChildsColumnActivity childs = Store.open(Store.next(grid), StoreChildsColumnActivity.class);
        assertEquals("维修配件", Store.text(childs, R.id.topbase_center_text));
        XGridView cells = childs.findViewById(R.id.x_grid_view);
        // Position 2 follows the two existing children; clicking it opens the add dialog, which
        // first refuses an empty name.
        cells.performItemClick(null, 2, 2);
        Store.click(Store.root(Store.dialog()), "保存");
        assertEquals("请输入分类名称", Store.toast());
        Store.type(Store.root(Store.dialog()), R.id.edt_text, "电池");
        Store.click(Store.root(Store.dialog()), "保存");
        String parent = idOf("维修配件");
        assertEquals(List.of("屏幕总成", "尾插排线", "电池"), names("u-0001", parent));

        // Drags the new third cell onto the first.
        drag(childs, cells, 2, 0);
        // After a drag the complete button appears, and the new order is saved only when it is
        // tapped.
        assertEquals(View.VISIBLE, childs.findViewById(R.id.tv_complete).getVisibility());
        childs.findViewById(R.id.tv_complete).performClick();
        Screens.settle();
        assertEquals("保存成功", Store.toast());
        assertEquals(List.of("电池", "屏幕总成", "尾插排线"), names("u-0001", parent));
    }

    /** A finger's long press on one cell, moved onto another and lifted there. */
    private static void drag(android.app.Activity a, XGridView grid, int from, int to) throws Exception {
        View root = Store.root(a);
        // The screen is laid out at 720x1280 so the grid has child views with positions to aim the
        // touches at.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // `getChildAt` counts from the first visible cell, so the adapter position is shifted by
        // it.
        View start = grid.getChildAt(from - grid.getFirstVisiblePosition());
        View end = grid.getChildAt(to - grid.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        float x = start.getLeft() + start.getWidth() / 2f, y = start.getTop() + start.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the long-press and tap timeouts, plus a margin, lets the grid's long press
        // fire before the finger moves.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        float ex = end.getLeft() + end.getWidth() / 2f, ey = end.getTop() + end.getHeight() / 2f;
        // Move and up share the down event's start time and land on the target cell's centre.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, ex, ey, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, ex, ey, 0));
        Screens.settle();
    }
}
