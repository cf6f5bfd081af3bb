/*
 * Builds and maintains the two-level list of stock groups and their stocks shown in an
 * ExpandableListView. It reads groups, group members and stock info from activity.dbHelper into
 * string maps keyed by the names in childKeys. groups and children are parallel lists:
 * children.get(i) holds the stock maps of groups.get(i). StockGroupAdapter and the two listener
 * classes share these lists by reference and index into them by list position. stop() fills them
 * from the database and a cached quotation table, then re-expands the groups saved in preferences;
 * load() rebuilds them using quoteMap and starts a QuoteLoadTask for the symbols of expanded
 * groups. handleContextMenu turns menu picks into database moves, dialogs or activity launches,
 * and reloads after each successful move.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixnelix.stock.AddMyStockActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.SortStockActivity;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.zenlato.common.MessageHolder;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.GroupCreateRequest;
import com.zenlato.model.SectorMember;
import com.zenlato.model.StockInfo;
import com.zenlato.model.quote.ShortQuotation;
import com.zenlato.data.stock.quote.QuoteSnapshot;
import com.zenlato.data.stock.quote.StockQuote;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyStockPage extends BaseDataPage {

    /**
     * Parallel to childViewIds: key i of each stock map is bound to view id i. StockGroupAdapter
     * reads the ids just before and just after "changeValue", so lastPrice and changeRatio must
     * stay its immediate neighbours.
     */
    String[] childKeys = new String[] { "stockName", "stockCode", "lastPrice", "changeValue", "changeRatio"  };
    int[] childViewIds = new int[] { R.id.stock_name, R.id.stock_code,R.id.last_price, R.id.change_value, R.id.change_ratio };

    /**
     * Ids, as strings, of the groups currently expanded. StockGroupAdapter's expand and collapse
     * callbacks keep this set in step and save it as a comma-prefixed list, e.g. {"3","7"} becomes
     * ",3,7" in set order.
     */
    Set selectedGroupIds = new HashSet();
    private ExpandableListView listView;
    ExpandableListAdapter adapter;
    public List groups = new ArrayList();
    public List children = new ArrayList();
    /**
     * Symbol to member type for every stock returned by getAllStocks; reloadData and stop both
     * rebuild it.
     */
    Map symbolMap = new HashMap();
    private boolean refreshing = false;
    /**
     * Latest StockQuote per symbol, read by reloadData when it fills the three price columns.
     */
    Map quoteMap = new HashMap();

    /**
     * Group names in the same order as groups.
     */
    public List groupNames = new ArrayList();
    /**
     * State carried from a context-menu pick to the dialog or action that follows;
     * moveStockToGroup reads selectedGroupIndex and selectedStockId.
     */
    public int selectedGroupIndex = 0;
    public String selectedName = null;
    public int selectedGroupId = 0;
    public int selectedGroupPosition=0;
    public String selectedSymbol = null;
    public int selectedStockId = 0;

    synchronized void  setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
    /**
     * Starts one QuoteLoadTask for the comma-joined symbols unless the refreshing flag is set. The
     * length check needs at least two characters, so "" (no expanded stocks) or a lone comma
     * starts nothing.
     */
    private  synchronized void refreshQuotes( String symbols) {
        if(!this.isRefreshing()&&symbols!=null&&symbols.length()>1){
            new QuoteLoadTask(this,symbols.toString()).execute();
        }
    }

    /**
     * Re-expands the groups whose ids were saved under mystock_selected_position and seeds
     * selectedGroupIds with them. With nothing saved, only the first group is opened.
     */
    private void restoreExpandedGroups(){
        SharedPreferences preferences = activity.getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE);
        String values = preferences.getString("mystock_selected_position", null);
        // Example: ",3,7" loses its leading comma to give "3,7", so ids "3" and "7" are restored.
        // An empty string, which is stored when the last group is collapsed, fails the length
        // check and falls to the else branch.
        if(values!=null&&values.length()>1){
            values = values.substring(1);
            String[] arr = values.split(",");
            for(int i=0;i<arr.length;i++){
                String pos = arr[i];
                // Ids are added even if no current group has them; getSelectedSymbols simply finds
                // no match for such ids.
                selectedGroupIds.add(pos);
                for(int j=0;j<groups.size();j++){
                    if(pos.equals(((Map)groups.get(j)).get("id"))){
                        // expandGroup reaches StockGroupAdapter.onGroupExpanded, which saves the
                        // set again and starts a quote load for that group.
                        listView.expandGroup(j);
                    }
                }
            }
        }else{
            if(groups.size()>0){
                listView.expandGroup(0);
            }
        }
    }

    /**
     * Reads groups, children and groupNames from the database into new lists, then clears and
     * refills the shared lists in place so the adapter keeps the same objects. Price columns come
     * from quoteMap; a stock with no quote gets "0.00" in all three columns.
     */
    private synchronized void reloadData(){
        List temp = activity.dbHelper.getAllStocks();
        {
            symbolMap.clear();
            for(Iterator it=temp.iterator();it.hasNext();){
                SectorMember mem = (SectorMember)it.next();
                symbolMap.put(mem.getSymbol(),mem.getType());
            }}
        List grouplist = new ArrayList();
        List stocklist = new ArrayList();
        List names = new ArrayList();
        List temp2 = activity.dbHelper.getGroups();
        for(Iterator it2=temp2.iterator();it2.hasNext();){
            GroupCreateRequest group = (GroupCreateRequest)it2.next();
            HashMap map = new HashMap();
            map.put("name", group.getName());
            // Ids and orders are stored as strings; handleContextMenu and moveStockToGroup parse
            // them back with Integer.parseInt.
            map.put("id", String.valueOf(group.getId()));
            map.put("order", String.valueOf(group.getOrder()));
            names.add(group.getName());
            grouplist.add(map);
            List temp3 = activity.dbHelper.getGroupStocks(group.getId());
            List list = new ArrayList();
            for(Iterator it=temp3.iterator();it.hasNext();){
                SectorMember mem = (SectorMember)it.next();
                HashMap m2 = new HashMap();
                StockInfo st = this.activity.dbHelper.getStockInfo(mem.getSymbol());
                m2.put("stockName", st.getName());
                m2.put("id", String.valueOf(mem.getId()));
                m2.put("order", String.valueOf(mem.getOrder()));
                m2.put("symbol", st.getSymbol());
                m2.put("stockCode",st.getCode());
                m2.put("stockType", mem.getType());
                m2.put("groupId",String.valueOf(group.getId()));
                // Only the first snapshot in the quote's fields is used: getBid fills lastPrice,
                // getAsk fills changeValue, and getRatio plus "%" fills changeRatio, e.g. 1.5
                // gives "1.5%".
                StockQuote quote = (StockQuote)quoteMap.get(st.getSymbol());
                if(quote!=null){
                    QuoteSnapshot snap = (QuoteSnapshot)quote.getFields().get(0);
                    m2.put("lastPrice", String.valueOf(snap.getBid()));
                    m2.put("changeValue", String.valueOf(snap.getAsk()));
                    m2.put("changeRatio", String.valueOf(snap.getRatio())+"%");
                }else{
                    m2.put("lastPrice", "0.00");
                    m2.put("changeValue", "0.00");
                    m2.put("changeRatio", "0.00");
                }
                list.add(m2);
            }
            stocklist.add(list);
        }
        // The shared lists are swapped only after every group has been read, so an exception while
        // reading leaves the previous rows in place.
        groups.clear();
        children.clear();
        groupNames.clear();
        groups.addAll(grouplist);
        children.addAll(stocklist);
        groupNames.addAll(names);
    }

    /**
     * rebuild data and refresh
     */
    private synchronized void rebuildAndRefresh(){
        // The adapter is notified before quotes are requested, so the list first shows prices from
        // quoteMap or the zero defaults.
        reloadData();
        ((StockGroupAdapter)adapter).notifyDataSetChanged();
        refreshQuotes(this.getSelectedSymbols());
    }


    private synchronized boolean isRefreshing() {
        return refreshing;
    }


    /**
     * @return the symbols of all expanded groups, each prefixed with a comma
     */
    private String getSelectedSymbols( ) {
        StringBuffer buf = new StringBuffer();
        // Walks the expanded ids in set order and, for each, finds the group with that id. For
        // example, expanded group "3" holding symbols A and B contributes ",A,B". With nothing
        // expanded the result is "", which refreshQuotes ignores.
        Object[] arr = selectedGroupIds.toArray();
        for(int i=0;i<arr.length;i++){
            String id = (String)arr[i];
            for(int j=0;j<groups.size();j++){
                if(((String)((Map)groups.get(j)).get("id")).equals(id)){
                    List temp = ((List)children.get(j));
                    for(int k=0;k<temp.size();k++){
                        Map map = (Map)temp.get(k);
                        buf.append(",").append(((String)map.get("symbol")));
                    }
                }
            }

        }
        return buf.toString();
    }

    /**
     * Must run before stop or load, since both call notifyDataSetChanged on the adapter created
     * here.
     */
    public void init(){
        super.init();
        // The adapter gets the same groups and children list objects, which is why the rest of the
        // class changes them in place instead of assigning new lists.
        adapter = new StockGroupAdapter(
                this,
                activity,
                groups,
                new String[] { "name" },
                new int[] { R.id.group_name }, children, childKeys, childViewIds);

        listView = (ExpandableListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setVerticalFadingEdgeEnabled(false);
        // Both listeners keep this page and read children and groups by the list positions the
        // view reports.
        listView.setOnChildClickListener(new StockChildClickListener(this));
        listView.setOnCreateContextMenuListener(new StockContextMenuCreator(this));
    }

    /**
     * handleContextMenu passes selectedGroupId here, sent as the group_id extra; request code 202
     * is also used by openAddStock.
     */
    public void openSortPage(int pos){

        Intent intent = new Intent(activity,SortStockActivity.class);
        intent.putExtra("group_id", pos);
        activity.startActivityForResult(intent,202);
    }

    /**
     * All three group moves follow one rule: the helper returns a message on refusal, which is
     * shown as a toast, while null or "" means success, after which load() rebuilds the list.
     */
    public void moveGroupUp(int stockid,int oldpos) {
        if(activity.dbHelper != null){
            String msg = activity.dbHelper.moveGroupUp(stockid,oldpos);
            if (msg != null && !"".equals(msg)) {
                ToastUtil.showLong(activity,msg);
            } else{
                load();
            }
        }
    }

    public void moveGroupToTop(int stockid,int oldpos) {
        if(activity.dbHelper != null){
            String msg = activity.dbHelper.moveGroupToTop(stockid,oldpos);
            if (msg != null && !"".equals(msg)) {
                ToastUtil.showLong(activity,msg);
            } else{
                load();
            }
        }
    }

    public void moveGroupDown(int stockid,int oldpos) {
        if(activity.dbHelper != null){
            String msg = activity.dbHelper.moveGroupDown(stockid,oldpos);
            if (msg != null && !"".equals(msg)) {
                ToastUtil.showLong(activity,msg);
            } else{
                load();
            }
        }
    }

    public void bindGroupItem(Map data,int groupPosition){
    }

    /**
     * @param groupId int
     * @param info ExpandableListContextMenuInfo
     * @param item MenuItem
     * @return boolean
     */
    public boolean handleContextMenu(int groupId,ExpandableListView.ExpandableListContextMenuInfo info,MenuItem item){
        // Branch 1 handles the item ids (1, 3 to 6) that StockContextMenuCreator adds for stock
        // rows; branch 0 handles those (2, 11 to 17) it adds for group rows. Any other groupId or
        // item id does nothing and still returns true.
        if(groupId==1){

            // The packed position gives the group and child indexes into groups and children.
            int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
            int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
            String name = (String)((Map)groups.get(groupPos)).get("name");
            Map data = (Map)((List)children.get(groupPos)).get(childPos);
            String symbol = (String)data.get("symbol");
            // id, groupId and order were stored as strings in the stock map and are parsed back
            // here.
            int stockId = Integer.parseInt((String)data.get("id"));
            int groupId1 = Integer.parseInt((String)data.get("groupId"));
            int order = Integer.parseInt((String)data.get("order"));

            switch (item.getItemId()) {
                case 1:
                    // Kept in the fields so the dialog shown next can read the picked stock.
                    selectedName = name;
                    selectedSymbol = symbol;
                    activity.showDialog(1002);
                    break;

                // Cases 3 to 5 follow the same toast-or-reload rule as the group moves, passing
                // the stock's group, id and current order.
                case 3:
                    if(activity.dbHelper != null){
                        String msg = activity.dbHelper.moveStockUp(groupId1,stockId,order);
                        if (msg != null && !"".equals(msg)) {
                            ToastUtil.showLong(activity,msg);
                        } else{
                            load();
                        }
                    }

                    break;
                case 4:
                    if(activity.dbHelper != null){
                        String msg = activity.dbHelper.moveStockDown(groupId1,stockId,order);
                        if (msg != null && !"".equals(msg)) {
                            ToastUtil.showLong(activity,msg);
                        } else{
                            load();
                        }
                    }

                    break;
                case 5:
                    if(activity.dbHelper != null){
                        String msg = activity.dbHelper.moveStockToTop(groupId1,stockId,order);
                        if (msg != null && !"".equals(msg)) {
                            ToastUtil.showLong(activity,msg);
                        } else{
                            load();
                        }
                    }
                    break;
                case 6:
                    // moveStockToGroup later reads this id.
                    selectedStockId = stockId;
                    activity.showDialog(1004);
                    break;

            }
        }else if(groupId==0){

            // Group rows fill the selected* fields before the switch, so every case below sees the
            // picked group.
            selectedGroupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
            selectedName = (String)((Map)groups.get(selectedGroupPosition)).get("name");
            selectedGroupId = Integer.parseInt((String)((Map)groups.get(selectedGroupPosition)).get("id"));
            switch (item.getItemId()) {
                case 11:
                    // Adding a group needs a stored user_name. The VIP flag skips the limit;
                    // otherwise the group count is compared with id_limit_group_num (default 2),
                    // so with 1 group dialog 1006 opens and with 2 dialog 6010 opens. Every path
                    // returns, so control never falls into case 12.
                    SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    String userName = preferences.getString("user_name", null);
                    if(userName!=null){
                        if(activity.getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE).getBoolean("nui_is_vip", false)){
                            activity.showDialog(1006);
                            return true;
                        }else{
                            int limitGroupNum = activity.getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).getInt("id_limit_group_num", 2);
                            if(groups.size()<limitGroupNum){
                                activity.showDialog(1006);
                                return true;
                            }else{
                                activity.showDialog(6010);
                                return true;
                            }
                        }
                    }else{
                        // Without a login, a prompt is placed in MessageHolder.message before
                        // dialog 7001 is shown.
                        MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
                        activity.showDialog(7001);
                        return true;
                    }

                case 12:
                    activity.showDialog(1001);
                    break;

                case 14:
                    activity.showDialog(1003);
                    break;

                case 2:
                    // Same login and VIP gate as case 11, but the limit counts stocks across all
                    // groups against id_limit_stock_num (default 30). With 29 stocks in total
                    // AddMyStockActivity opens; with 30, dialog 6009 is shown.
                    SharedPreferences prf = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    String uname = prf.getString("user_name", null);
                    if(uname!=null){
                        if(activity.getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE).getBoolean("nui_is_vip", false)){
                            openAddStock(selectedGroupPosition);
                            return true;
                        }else{
                            int total = 0;
                            int limitStockNum = activity.getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).getInt("id_limit_stock_num", 30);
                            for(Iterator it=children.iterator();it.hasNext();){
                                total += ((List)it.next()).size();
                            }
                            if(total<limitStockNum){
                                openAddStock(selectedGroupPosition);
                                return true;
                            }else{
                                activity.showDialog(6009);
                                return true;
                            }
                        }
                    }else{
                        MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
                        activity.showDialog(7001);
                        return true;
                    }

                case 13:
                    // The group id, not its position, goes to the sort page.
                    openSortPage(selectedGroupId);
                    break;

                case 15:
                    // Group moves pass the group id and the group's stored order.
                    moveGroupUp(selectedGroupId,
                            Integer.parseInt((String)((Map)groups.get(selectedGroupPosition)).get("order")));
                    break;
                case 16:
                    moveGroupDown(selectedGroupId,
                            Integer.parseInt((String)((Map)groups.get(selectedGroupPosition)).get("order")));
                    break;
                case 17:
                    moveGroupToTop(selectedGroupId,
                            Integer.parseInt((String)((Map)groups.get(selectedGroupPosition)).get("order")));
                    break;

            }
        }
        return true;

    }

    /**
     * Empties the shared lists in place, so the adapter, which holds the same objects, sees no
     * rows. stop() appends to these lists, so it builds on whatever reset left.
     */
    public void reset(){
        groups.clear();
        children.clear();
        symbolMap.clear();
        groupNames.clear();
        super.reset();
    }

    /**
     * Passes the group's list position, not its id, as group_pos.
     */
    public void openAddStock(int position) {
        Intent intent = new Intent(activity,AddMyStockActivity.class);
        intent.putExtra("group_pos", position);
        activity.startActivityForResult(intent,202);
    }

    /**
     * @see com.ixnelix.stock.data.base.BaseDataPage#stop()
     */
    public void stop(){

        // Fills the page from the database alone. Prices come from the cached t_short_quotation
        // table rather than quoteMap, and rows are appended to groups, children and groupNames
        // instead of being swapped in as reloadData does.
        List temp = activity.dbHelper.getAllStocks();
        {
            symbolMap.clear();
            for(Iterator it=temp.iterator();it.hasNext();){
                SectorMember mem = (SectorMember)it.next();
                symbolMap.put(mem.getSymbol(),mem.getType());
            }}

        // cached short quotations keyed by symbol
        CategoryDatabase helper = activity.dbHelper;
        Map mapInDb = new HashMap();
        // Columns are read by position: 0 id, 1 symbol, 2 name, 3 last price, 4 change value, 5
        // change ratio. A later row with the same symbol replaces an earlier one in mapInDb.
        Cursor cursor = helper.database.rawQuery("select * from t_short_quotation", null);
        if(cursor != null){
            // moveToFirst and the count check come before the do-while, so an empty table adds
            // nothing.
            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                do{
                    int id = cursor.getInt(0);
                    String symbol = cursor.getString(1);
                    String name = cursor.getString(2);
                    String lastPrice = cursor.getString(3);
                    String changeValue = cursor.getString(4);
                    String changeRatio = cursor.getString(5);
                    ShortQuotation quotation = new ShortQuotation();
                    quotation.setId(id);
                    quotation.setSymbol(symbol);
                    quotation.setName(name);
                    quotation.setLastPrice(lastPrice);
                    quotation.setChangeValue(changeValue);
                    quotation.setChangeRatio(changeRatio);
                    mapInDb.put(symbol, quotation);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        List temp2 = activity.dbHelper.getGroups();
        for(Iterator it2=temp2.iterator();it2.hasNext();){
            GroupCreateRequest group = (GroupCreateRequest)it2.next();
            Map map = new HashMap();
            map.put("name", group.getName());
            map.put("id", String.valueOf(group.getId()));
            map.put("order", String.valueOf(group.getOrder()));
            groupNames.add(group.getName());
            groups.add(map);
            List temp3 = activity.dbHelper.getGroupStocks(group.getId());
            List list = new ArrayList();
            for(Iterator it=temp3.iterator();it.hasNext();){
                SectorMember mem = (SectorMember)it.next();
                Map m2 = new HashMap();
                StockInfo st = this.activity.dbHelper.getStockInfo(mem.getSymbol());
                m2.put("stockName", st.getName());
                String symbol = mem.getSymbol();
                m2.put("id", String.valueOf(mem.getId()));
                m2.put("order", String.valueOf(mem.getOrder()));
                m2.put("stockType", mem.getType());
                // Only 8-character symbols are split: "ab123456" gives market "ab" and stockCode
                // "123456". Other lengths leave both keys unset.
                if(symbol!=null&&symbol.length()==8){
                    m2.put("stockCode", symbol.substring(2));
                    m2.put("market", symbol.substring(0,2));
                }
                m2.put("groupId",String.valueOf(group.getId()));
                m2.put("symbol", symbol);
                ShortQuotation quote =(ShortQuotation)mapInDb.get(symbol);
                if(quote != null){
                    m2.put("lastPrice", String.valueOf(quote.getLastPrice()));
                    m2.put("changeValue", String.valueOf(quote.getChangeValue()));
                    m2.put("changeRatio", quote.getChangeRatio());
                }else{
                    // Same "0.00" defaults as reloadData; the adapter reads the changeValue one as
                    // zero.
                    m2.put("lastPrice", "0.00");
                    m2.put("changeValue", "0.00");
                    m2.put("changeRatio", "0.00");
                }

                list.add(m2);
            }
            children.add(list);
        }
        ((StockGroupAdapter)this.adapter).notifyDataSetChanged();
        // Runs after the adapter is notified, so the groups being expanded already exist in the
        // list.
        restoreExpandedGroups();
        super.stop();
    }

    public void load(){
        // Rebuilds from the database and the current quoteMap, refreshes the view and requests
        // quotes before handing on to the base class.
        rebuildAndRefresh();
        super.load();

    }

    public void finish(){
        // Requests quotes for the expanded groups before the base class finishes.
        refreshQuotes(getSelectedSymbols());
        super.finish();
    }

    /**
     * Saves the current stock order; skipped when the first stock has no symbol.
     */
    public void saveStockOrder(){
        // checked records that the first stock's symbol has been tested. Only that one stock is
        // checked; with no stocks at all nothing is tested and an empty list is saved.
        boolean checked = false;
        List list = new ArrayList();
        for(Iterator it=children.iterator();it.hasNext();){
            List temp = (List)it.next();
            for(Iterator cit=temp.iterator();cit.hasNext();){
                Map map = (Map)cit.next();
                if(!checked){
                    String symbol = (String)map.get("symbol");
                    if(symbol==null||"".equals(symbol)){
                        return;
                    }
                    checked = true;
                }
                // Stocks are collected group by group in list order, so the saved list follows the
                // on-screen order.
                list.add(map);
            }
        }
        if(activity.dbHelper != null){
            activity.dbHelper.saveStockOrder(list);
        }
    }

    public void moveStockToGroup(){
        String msg = null;

        if(activity.dbHelper != null){
            // The target group is taken by position from selectedGroupIndex, and the stock by
            // selectedStockId, which the context menu sets.
            Map groupInfo = (Map)groups.get(selectedGroupIndex);
            List stocks = new ArrayList();
            SectorMember stock = null;
            stock = activity.dbHelper.getStock(selectedStockId);
            stock.toString();
            stocks.add(stock);
            msg = activity.dbHelper.moveStocks(stocks,Integer.parseInt((String)groupInfo.get("id")));
            // Unlike the other moves, a returned message is shown and load() still runs, so the
            // list is rebuilt either way.
            if(msg!=null&&!"".equals(msg)){
                ToastUtil.showLong(activity,msg);
            }

            load();
            ((StockGroupAdapter)adapter).notifyDataSetChanged();
        }
    }





}
