/*
 * Seeds and reads the application's menu tables through static helpers. Hard-coded builders return
 * fresh observable lists of top-level menus (each tagged with an int type), toolbar shortcuts, and
 * per-menu item names. The create methods walk those lists and send each row to a stored
 * procedure, opening a new connection for every row. menusDaoCombo reads the menu names of one
 * type back out of tb_menus into a ComboBox. Every method shares the static connection, statement
 * and list fields, so each call overwrites whatever the previous call left there.
 */
package dao;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

import pojo.MenuItems;
import pojo.Menus;

/**
 * All members are static and no instance state exists; menus are tied to their items only by
 * matching name strings such as "MasterInfo".
 */
public class MenusDao {

    /**
     * Result set of the last menusDaoCombo query, kept in a field so the finally block can close
     * it.
     */
    private static ResultSet rs;
    /**
     * Callable statement shared by every save method; each call replaces it before use.
     */
    public static CallableStatement cs;
    /**
     * Connection opened by the most recent database method; each method opens its own and hands it
     * to closeQuietly in its finally block.
     */
    private static Connection con;
    /**
     * Last list built by menuObservableListData or shortcutsData; both assign a new list, so a
     * list returned earlier is not changed by a later call.
     */
    private static ObservableList<Menus> menuList;
    /**
     * Last list built by one of the item builders; like menuList, each builder assigns a new list
     * before filling it.
     */
    private static ObservableList<MenuItems> menuItemList;

    /**
     * Fills cob with the menu names stored for one type, plus a trailing "Reports" entry. If the
     * table was filled by createMenuList, type 0 yields the 13 type-0 names and then "Reports", 14
     * entries in all, while type 2 yields CounterReports, PurityReports, ModelReports and
     * "Reports". Name order is whatever the query returns, since it has no ORDER BY.
     */
    public static void menusDaoCombo(ComboBox<String> cob, int type) {
        ObservableList<String> list = FXCollections.observableArrayList();
        // The database name comes from JewelTalkUtils.dbName() and the int type is concatenated
        // into the text, so the statement has no bind parameters.
        String q = "SELECT `menu` FROM  `" + JewelTalkUtils.dbName()
                + "`.`tb_menus` WHERE `menu_type` = " + type + ";";
        try {
            con = JewelTalkUtils.getDbConnection();
            // When no connection is available the list stays empty, without even "Reports", and
            // the combo is still cleared and handed that empty list below.
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("menu"));
                }
                // Added after the loop, so "Reports" is the last entry whenever a connection was
                // obtained, even when no rows matched.
                list.add("Reports");
                rs.close();
                con.close();
            }
            // Clearing and then calling setItems swaps in the new list; on an SQLException both
            // lines are skipped and the combo keeps its previous items.
            cob.getItems().clear();
            cob.setItems(list);
        } catch (SQLException ex) {
            // The error is reported through JewelTalkUtils and not rethrown, so the caller cannot
            // tell a failed load from an empty one.
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // Also runs after the explicit closes, covering the path where an exception skips
            // them.
            JewelTalkUtils.closeQuietly(rs, con);
        }
    }
    
    /**
     * Builds the fixed list of top-level menus as name and type pairs: 13 of type 0, 18 of type 1
     * and 3 of type 2, 34 in total. createMenuList stores these rows, and each name must match the
     * menu argument passed to the item builders in createMenuItemList.
     */
    public static ObservableList<Menus> menuObservableListData(){
        menuList=FXCollections.observableArrayList();
        menuList.addAll(
                new Menus("MasterInfo", 0),
                new Menus("StockPurchase", 0),
                new Menus("LotInfo", 0),
                new Menus("StockAdding", 0),
                new Menus("SaleInfo", 0),
                new Menus("OrderInfo", 0),
                new Menus("CustomerInfo", 0),
                new Menus("PlanInfo", 0),
                new Menus("WorkerInfo", 0),
                new Menus("Approvals", 0),
                new Menus("EmployeeInfo", 0),
                new Menus("GiriviInfo", 0),
                new Menus("Utilities", 0),
                new Menus("PurchaseReports", 1),
                new Menus("StockReports", 1),
                new Menus("SaleReports", 1),
                new Menus("ObSheet", 1),
                new Menus("SalesRegister", 1),
                new Menus("StockOpClose", 1),
                new Menus("OpeningClosing", 1),
                new Menus("SchemeReports", 1),
                new Menus("HsncReports", 1),
                new Menus("TallyExporter", 1),
                new Menus("DailySales", 1),
                new Menus("DueReports", 1),
                new Menus("OrderReports", 1),
                new Menus("WorkerReports", 1),
                new Menus("GiriviReports", 1),
                new Menus("StaffReports", 1),
                new Menus("GeneralReports", 1),
                new Menus("ProductReports", 1),
                new Menus("CounterReports", 2),
                new Menus("PurityReports", 2),
                new Menus("ModelReports", 2)
        );
        return menuList;
    }
    
    /**
     * Builds the fixed shortcut list as label and type pairs: 9 of type 1, 6 of type 2 and 5 of
     * type 3, 20 in total. Labels may contain spaces, such as "Pur Est", and createShortcutList
     * passes them to sp_insertShortcut unchanged.
     */
    public static ObservableList<Menus> shortcutsData(){
        menuList=FXCollections.observableArrayList();
        menuList.addAll(
                new Menus("Pur Est", 1),
                new Menus("SR", 1),
                new Menus("Due", 1),
                new Menus("Advance", 1),
                new Menus("Plan", 1),
                new Menus("Expenses", 1),
                new Menus("NewLoan", 1),
                new Menus("Repayment", 1),
                new Menus("LoanTags", 1),
                new Menus("Approval Issue", 2),
                new Menus("Stock History", 2),
                new Menus("Find Stock", 2),
                new Menus("Live Rates", 2),
                new Menus("Update Rates", 2),
                new Menus("Day End", 2),
                new Menus("Tag", 3),
                new Menus("Bill", 3),
                new Menus("Est", 3),
                new Menus("Order", 3),
                new Menus("Ledger", 3)
        );
        return menuList;
    }

    /**
     * Stores every menu item by pairing each builder's list with the menu name passed to it, with
     * one stored-procedure call and one connection per item. All 13 type-0 menus are covered here,
     * but several type-1 menus and all three type-2 menus get no items. A failing row is reported
     * and the loop moves on, because saveMenuItemList catches its own SQLException.
     */
    public static void createMenuItemList() {
        // MasterInfo contributes 11 rows, from (MasterInfo, Product) through (MasterInfo,
        // Denominations).
        for (MenuItems menuItem : mastersMenuItemList("MasterInfo")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : purchaseMenuItemList("StockPurchase")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : lotInfoMenuItemList("LotInfo")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : stockAddingMenuItemList("StockAdding")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : salesMenuItemList("SaleInfo")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : orderMenuItemList("OrderInfo")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : customerMenuItemList("CustomerInfo")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : planMenuItemList("PlanInfo")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : workerMenuItemList("WorkerInfo")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : approvalMenuItemList("Approvals")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : empMenuItemList("EmployeeInfo")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : giriviMenuItemList("GiriviInfo")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : utilitiesMenuItemList("Utilities")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : purchaseReportsMenuItemList("PurchaseReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : stockReportsMenuItemList("StockReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : saleReportsMenuItemList("SaleReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        // The sale-report builder is reused for this and the next three menus, so DueReports,
        // OrderReports, WorkerReports and GiriviReports each get DayRegister, MonthlyRegister and
        // CustomerLeadger under their own menu name.
        for (MenuItems menuItem : saleReportsMenuItemList("DueReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : saleReportsMenuItemList("OrderReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : saleReportsMenuItemList("WorkerReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : saleReportsMenuItemList("GiriviReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : staffReportsMenuItemList("StaffReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : genReportsMenuItemList("GeneralReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : schemeReportsMenuItemList("SchemeReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
        for (MenuItems menuItem : stockReportsMenuItemList("StockReports")) {
            saveMenuItemList(menuItem.getMenu(), menuItem.getMenuItems());
        }
    }
    
    /**
     * Inserts the 34 menus from menuObservableListData in list order through saveMenuList, one
     * connection per row; a failing row is reported and the remaining rows still run.
     */
    public static void createMenuList() {
        for (Menus menu : menuObservableListData()) {
            saveMenuList(menu.getMenu(), menu.getType());
        }
    }
    
    /**
     * Inserts the 20 shortcuts from shortcutsData in list order through saveShortcutList, with the
     * same per-row connection and error handling.
     */
    public static void createShortcutList() {
        for (Menus menu : shortcutsData()) {
            saveShortcutList(menu.getMenu(), menu.getType());
        }
    }

    /**
     * Calls sp_insertMenu with the menu name and its type. The count 2 given to
     * callStoredProcedures matches the two parameters set below, so adding a parameter means
     * changing both.
     */
    public static void saveMenuList(String name, int type) {
        try {
            con = JewelTalkUtils.getDbConnection();

            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("sp_insertMenu", 2));
            cs.setString(1, name);
            cs.setInt(2, type);
            // The update count returned by executeUpdate is ignored, so the caller gets no sign of
            // how many rows the procedure touched.
            cs.executeUpdate();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // Releases cs and con when an exception skipped the explicit closes above.
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }
    
    /**
     * Same steps as saveMenuList, but it targets sp_insertShortcut, and the type is the 1 to 3
     * value assigned in shortcutsData.
     */
    public static void saveShortcutList(String name, int type) {
        try {
            con = JewelTalkUtils.getDbConnection();

            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("sp_insertShortcut", 2));
            cs.setString(1, name);
            cs.setInt(2, type);
            cs.executeUpdate();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }

    /**
     * Calls sp_admin_access with the single fixed argument "admin"; the count 1 given to
     * callStoredProcedures matches that one parameter. Errors are reported, not thrown.
     */
    public static void giveAdminAccessOnly() {
        try {
            con = JewelTalkUtils.getDbConnection();

            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("sp_admin_access", 1));
            cs.setString(1, "admin");
            cs.executeUpdate();

            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }

    /**
     * Every item builder from here on follows one pattern: the argument becomes the menu name on
     * each item, and a new list is stored in menuItemList and returned. The argument is not
     * checked, so any string, even one with no matching menu, is stamped on every item. This
     * builder yields 11 items.
     */
    public static ObservableList<MenuItems> mastersMenuItemList(String masters_info) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(masters_info, "Product"),
                new MenuItems(masters_info, "Stones"),
                new MenuItems(masters_info, "Counter"),
                new MenuItems(masters_info, "Dealer"),
                new MenuItems(masters_info, "Customer"),
                new MenuItems(masters_info, "PayMode"),
                new MenuItems(masters_info, "FnYear"),
                new MenuItems(masters_info, "Sizes"),
                new MenuItems(masters_info, "Wastages"),
                new MenuItems(masters_info, "WastageCategory"),
                new MenuItems(masters_info, "Denominations")
        );
        return menuItemList;
    }

    /**
     * Four items; createMenuItemList passes "StockPurchase" as the menu name.
     */
    public static ObservableList<MenuItems> purchaseMenuItemList(String stock_purchase) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(stock_purchase, "PurchaseBill"),
                new MenuItems(stock_purchase, "EditPurchase"),
                new MenuItems(stock_purchase, "PurchaseReturn"),
                new MenuItems(stock_purchase, "PurchaseHistory")
        );

        return menuItemList;
    }

    /**
     * Four items; createMenuItemList passes "EmployeeInfo".
     */
    public static ObservableList<MenuItems> empMenuItemList(String emp) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(emp, "Employee"),
                new MenuItems(emp, "PaySlip"),
                new MenuItems(emp, "PfInfo"),
                new MenuItems(emp, "PaySlipHistory")
        );

        return menuItemList;
    }

    /**
     * Four items; createMenuItemList passes "LotInfo".
     */
    public static ObservableList<MenuItems> lotInfoMenuItemList(String lot_info) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(lot_info, "CreateLot"),
                new MenuItems(lot_info, "EditLot"),
                new MenuItems(lot_info, "CancelLot"),
                new MenuItems(lot_info, "LotHistory")
        );
        return menuItemList;
    }

    /**
     * Eleven items. The first item name equals the "StockAdding" menu name that createMenuItemList
     * passes, which gives the row (StockAdding, StockAdding).
     */
    public static ObservableList<MenuItems> stockAddingMenuItemList(String stock_adding) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(stock_adding, "StockAdding"),
                new MenuItems(stock_adding, "TrayTag"),
                new MenuItems(stock_adding, "EditStock"),
                new MenuItems(stock_adding, "Exhibition"),
                new MenuItems(stock_adding, "DeleteStock"),
                new MenuItems(stock_adding, "StockHistory"),
                new MenuItems(stock_adding, "StockCheck"),
                new MenuItems(stock_adding, "StockImage"),
                new MenuItems(stock_adding, "CounterTransfer"),
                new MenuItems(stock_adding, "ReturnStock"),
                new MenuItems(stock_adding, "StockTransfer")
        );
        return menuItemList;
    }

    /**
     * Eleven items, including names with spaces such as "B2B BILL"; "EditBill" and "BillEdit" are
     * stored as separate entries.
     */
    public static ObservableList<MenuItems> salesMenuItemList(String sales) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(sales, "Estimation"),
                new MenuItems(sales, "SaleBill"),
                new MenuItems(sales, "Expenses"),
                new MenuItems(sales, "SalesReturn"),
                new MenuItems(sales, "DueCollection"),
                new MenuItems(sales, "CancelBill"),
                new MenuItems(sales, "EditBill"),
                new MenuItems(sales, "BillEdit"),
                new MenuItems(sales, "BillHistory"),
                new MenuItems(sales, "B2B BILL"),
                new MenuItems(sales, "HTML BILL")
        );
        return menuItemList;
    }

    /**
     * Nine items; createMenuItemList passes "OrderInfo".
     */
    public static ObservableList<MenuItems> orderMenuItemList(String order) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(order, "CreateOrder"),
                new MenuItems(order, "OrderAdvance"),
                new MenuItems(order, "EditOrder"),
                new MenuItems(order, "CancelOrder"),
                new MenuItems(order, "IssueOrder"),
                new MenuItems(order, "ReceiveOrder"),
                new MenuItems(order, "OrderHistory"),
                new MenuItems(order, "MetalLedger"),
                new MenuItems(order, "Ledger")
        );
        return menuItemList;
    }

    /**
     * Three items for the "CustomerInfo" menu.
     */
    public static ObservableList<MenuItems> customerMenuItemList(String customer_info) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(customer_info, "CreateOpDue"),
                new MenuItems(customer_info, "CustomerLedger"),
                new MenuItems(customer_info, "CustomerHistory")
        );
        return menuItemList;
    }

    /**
     * Five items for the "PlanInfo" menu.
     */
    public static ObservableList<MenuItems> planMenuItemList(String plan_info) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(plan_info, "CreateGroup"),
                new MenuItems(plan_info, "AddMember"),
                new MenuItems(plan_info, "PlanCollection"),
                new MenuItems(plan_info, "PlanHistory"),
                new MenuItems(plan_info, "ImportScheme")
        );
        return menuItemList;
    }

    /**
     * Five items for the "WorkerInfo" menu.
     */
    public static ObservableList<MenuItems> workerMenuItemList(String worker_info) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(worker_info, "CreateOpWorker"),
                new MenuItems(worker_info, "ReceiveStock"),
                new MenuItems(worker_info, "Payments"),
                new MenuItems(worker_info, "RateCut"),
                new MenuItems(worker_info, "WorkerHistory")
        );
        return menuItemList;
    }

    /**
     * Two items for the "Approvals" menu.
     */
    public static ObservableList<MenuItems> approvalMenuItemList(String approvals) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(approvals, "Approval"),
                new MenuItems(approvals, "ApprovalHistory")
        );
        return menuItemList;
    }

    /**
     * Seven items for "GiriviInfo". NewLoan, Repayment and LoanTags also appear as shortcut
     * labels, but shortcuts are stored through a separate procedure.
     */
    public static ObservableList<MenuItems> giriviMenuItemList(String girivi_info) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(girivi_info, "Creditors"),
                new MenuItems(girivi_info, "NewLoan"),
                new MenuItems(girivi_info, "Repayment"),
                new MenuItems(girivi_info, "EditLoan"),
                new MenuItems(girivi_info, "LoanTags"),
                new MenuItems(girivi_info, "LoanHistory"),
                new MenuItems(girivi_info, "GiriviHistory")
        );
        return menuItemList;
    }

    /**
     * Nine items for the "Utilities" menu.
     */
    public static ObservableList<MenuItems> utilitiesMenuItemList(String utilities) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(utilities, "BranchInfo"),
                new MenuItems(utilities, "UserAccess"),
                new MenuItems(utilities, "UserInfo"),
                new MenuItems(utilities, "PasswordChange"),
                new MenuItems(utilities, "RateUpdation"),
                new MenuItems(utilities, "DayEnd"),
                new MenuItems(utilities, "BackUp"),
                new MenuItems(utilities, "LabelName"),
                new MenuItems(utilities, "LabelDesign")
        );
        return menuItemList;
    }
    
    
    /**
     * Two items under "SchemeReports".
     */
    public static ObservableList<MenuItems> schemeReportsMenuItemList(String schemeReport) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(schemeReport, "SchemeRegister"),
                new MenuItems(schemeReport, "SchemeClose")
        );
        return menuItemList;
    }

    /**
     * Seven items. createMenuItemList calls this builder twice with "StockReports", so
     * sp_insertMenuItem receives these seven pairs twice.
     */
    public static ObservableList<MenuItems> stockReportsMenuItemList(String stockReport) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(stockReport, "StockReport"),
                new MenuItems(stockReport, "AddingReport"),
                new MenuItems(stockReport, "DeleteReport"),
                new MenuItems(stockReport, "StockOPClose"),
                new MenuItems(stockReport, "StockOPClose1"),
                new MenuItems(stockReport, "StockProfit"),
                new MenuItems(stockReport, "SangviAdding")
        );
        return menuItemList;
    }
    
    /**
     * Three items under "PurchaseReports"; the first shares the menu's name, which gives
     * (PurchaseReports, PurchaseReports).
     */
    public static ObservableList<MenuItems> purchaseReportsMenuItemList(String purchaseReports) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(purchaseReports, "PurchaseReports"),
                new MenuItems(purchaseReports, "PurchaseReturn"),
                new MenuItems(purchaseReports, "LeadgerReport")
        );
        return menuItemList;
    }
    
    

    /**
     * Three items. createMenuItemList uses this builder for SaleReports and four other report
     * menus, so editing it changes the items of all five.
     */
    public static ObservableList<MenuItems> saleReportsMenuItemList(String saleReports) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(saleReports, "DayRegister"),
                new MenuItems(saleReports, "MonthlyRegister"),
                new MenuItems(saleReports, "CustomerLeadger")
        );
        return menuItemList;
    }
    
    /**
     * Two items for the "StaffReports" menu.
     */
    public static ObservableList<MenuItems> staffReportsMenuItemList(String staffReports) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(staffReports, "CommisionReport"),
                new MenuItems(staffReports, "StaffSales")
        );
        return menuItemList;
    }
    
    /**
     * A single item for the "GeneralReports" menu.
     */
    public static ObservableList<MenuItems> genReportsMenuItemList(String genReports) {
        menuItemList = FXCollections.observableArrayList();
        menuItemList.addAll(
                new MenuItems(genReports, "GeneralReport")
        );
        return menuItemList;
    }

    /**
     * Calls sp_insertMenuItem with the menu name first and the item name second, and this order
     * must match the procedure's parameter order. The count 2 given to callStoredProcedures
     * matches the two parameters.
     */
    public static void saveMenuItemList(String menu, String menuitem) {
        try {
            con = JewelTalkUtils.getDbConnection();

            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("sp_insertMenuItem", 2));
            cs.setString(1, menu);
            cs.setString(2, menuitem);
            cs.executeUpdate();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            // The error is reported and swallowed, so the loops in createMenuItemList continue
            // with the next item.
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }
}
