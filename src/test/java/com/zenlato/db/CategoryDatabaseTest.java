package com.zenlato.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.zenlato.model.GroupCreateRequest;
import com.zenlato.model.SectorMember;
import com.zenlato.model.StockInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryDatabaseTest {

    private CategoryDatabase db;

    @Before
    public void open() {
        db = new CategoryDatabase(RuntimeEnvironment.getApplication());
        db.open();
        List<StockInfo> stocks = new ArrayList<StockInfo>();
        stocks.add(new StockInfo("sh600000", "600000", "pfyh", "浦发银行", "sh", "gp"));
        stocks.add(new StockInfo("sh601398", "601398", "gsyh", "工商银行", "sh", "gp"));
        stocks.add(new StockInfo("sz000001", "000001", "payh", "平安银行", "sz", "gp"));
        stocks.add(new StockInfo("sz000002", "000002", "wk'a", "万科'A", "sz", "gp"));
        db.addStocks(stocks);
    }

    private static List<String> symbols(Cursor cursor) {
        List<String> list = new ArrayList<String>();
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
            // the columns are those of StockInfo's cursor constructor
            list.add(new StockInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getLong(6)).getSymbol());
        }
        cursor.close();
        return list;
    }

    @Test
    public void searchesByCodePinyinAndNameWithRecentlyVisitedFirst() throws Exception {
        assertEquals(2, symbols(db.findByCode("60")).size());
        assertEquals("[sh601398]", symbols(db.findByPinyin("gs")).toString());
        // pinyin matches from the start only
        assertEquals("[]", symbols(db.findByPinyin("yh")).toString());
        // a quote in the search text is a value, not SQL
        assertEquals("[sz000002]", symbols(db.findByName("科'")).toString());
        assertEquals("[sz000002]", symbols(db.findByPinyin("wk'")).toString());

        db.recordVisit("sz000001");
        assertEquals("sz000001", symbols(db.findByName("银行")).get(0));

        assertEquals("平安银行", db.getStockInfo("sz000001").getName());
        // in the order of the codes asked, not the table's
        List found = db.findStocks("sz000002,sh999999,sh600000");
        assertEquals(2, found.size());
        assertEquals("sz000002", ((StockInfo) found.get(0)).getSymbol());
        db.removeStocks(db.findStocks("sh600000"));
        assertNull(db.getStockInfo("sh600000"));
    }

    @Test
    public void watchlistGroupsKeepTheirStocksInOrder() {
        assertNull(db.createGroup(new GroupCreateRequest("默认", "沪深股票")));
        assertNotNull(db.createGroup(new GroupCreateRequest("默认", "沪深股票")));
        assertNull(db.createGroup(new GroupCreateRequest("银行", "沪深股票")));
        int groupId = db.getGroupByName("默认").getId();
        List members = new ArrayList();
        members.add(new SectorMember("sh600000", groupId, null));
        members.add(new SectorMember("sh601398", groupId, null));
        members.add(new SectorMember("sz000001", groupId, null));
        assertNull(db.addSectorMembers(members));
        // name and type come from the code table
        SectorMember first = (SectorMember) db.getGroupStocks(groupId).get(0);
        assertEquals("浦发银行", first.getName());
        assertEquals("gp", first.getType());
        assertNotNull(db.addStockToGroup(new SectorMember("sz000001", groupId, "平安银行")));

        SectorMember last = (SectorMember) db.getGroupStocks(groupId).get(2);
        assertNull(db.moveStockToTop(groupId, last.getId(), last.getOrder()));
        assertEquals("sz000001", ((SectorMember) db.getGroupStocks(groupId).get(0)).getSymbol());
        SectorMember top = (SectorMember) db.getGroupStocks(groupId).get(0);
        assertNotNull(db.moveStockUp(groupId, top.getId(), top.getOrder()));
        assertNull(db.moveStockDown(groupId, top.getId(), top.getOrder()));
        assertEquals("[sh600000, sz000001, sh601398]", order(db.getGroupStocks(groupId)));

        int bankId = db.getGroupByName("银行").getId();
        List moved = new ArrayList();
        moved.add(db.getGroupStocks(groupId).get(2));
        assertNull(db.moveStocks(moved, bankId));
        assertEquals("[sh600000, sz000001]", order(db.getGroupStocks(groupId)));
        assertEquals("[sh601398]", order(db.getGroupStocks(bankId)));

        GroupCreateRequest bank = db.getGroupByName("银行");
        assertNull(db.moveGroupUp(bank.getId(), bank.getOrder()));
        assertEquals("银行", db.getGroups().get(0).getName());
    }

    private static String order(List members) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < members.size(); i++) {
            list.add(((SectorMember) members.get(i)).getSymbol());
        }
        return list.toString();
    }
}
