package dao.soft;

import static testsupport.TestDatabase.insert;
import static testsupport.TestDatabase.intValue;

import com.logics.JewelTalkUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.Payment;
import pojo.soft.TagProducts;
import pojo.soft.TotalProducts;

import testsupport.TestDatabase;

/**
 * Masters, stock tags and bills for SaleTest and AfterSaleTest. TestDatabase.ready() starts the
 * JavaFX toolkit, which the sale code needs: it loads DashBoardController, whose static fields
 * hold controls, and some DAOs fill text fields. The calls stay on the test thread, where
 * MakeAlert only prints. DashBoardController.bill_name stays unset, so the invoice, return and
 * due-receipt fillers find no template and open no viewer.
 */
final class SaleFixture {

    static final String MP = "SALE GOLD", PURITY = "SALE 22K", PRODUCT = "SALE CHAIN", MODEL = "SALE PLAIN",
            HSN = "7113SL", COUNTER = "SALE CTR", DEALER = "SALDL";
    static final String FY = "2024-2025";
    static final Date DAY = Date.valueOf("2024-06-10");
    /** Every item sells at 33000 + 3% GST. */
    static final double ITEM_NET = 33990;
    private static int mpId, purityId, productId, modelId, hsnId, counterId, dealerId, tagSeq = 9820000;

    private SaleFixture() {
    }

    static synchronized void ready() {
        TestDatabase.ready();
        if (mpId == 0) {
            mpId = MainproductDao.mainproductDao(1, 0, MP, "", 0);
            dealerId = DealerDao.cudDealerDao(1, 0, DEALER, "SALE DEALER", "9800000003", "", "", "", "");
            purityId = insert("INSERT INTO tb_purity (tb_mainproduct_id, purity, rate) VALUES (?, ?, 6000)", mpId, PURITY);
            hsnId = insert("INSERT INTO tb_hsn_code (hsn_code, gst) VALUES (?, 3)", HSN);
            modelId = insert("INSERT INTO tb_model (tb_mainproduct_id, model) VALUES (?, ?)", mpId, MODEL);
            counterId = insert("INSERT INTO tb_counter (tb_maincounter_id, counter) VALUES (0, ?)", COUNTER);
            productId = insert("INSERT INTO tb_product (product_name, tb_mainproduct_id, tb_category_id, tb_purity_id, tb_model_id, "
                    + "tb_counter_id, tb_hsn_code_id) VALUES (?, ?, 0, ?, ?, ?, ?)", PRODUCT, mpId, purityId, modelId, counterId, hsnId);
        }
    }

    /** A new tag of 5 g in stock. */
    static String newTag() {
        String tag = String.valueOf(tagSeq++);
        insert("INSERT INTO tb_stock_data (tag_id, pcs, gwt, nwt, tb_product_id, tb_mainproduct_id, tb_purity_id, tb_model_id, "
                + "tb_counter_id, tb_dealer_id, tb_hsn_code_id) VALUES (?, 1, 5, 5, ?, ?, ?, ?, ?, ?, ?)",
                tag, productId, mpId, purityId, modelId, counterId, dealerId, hsnId);
        return tag;
    }

    /** A bill item as the sale screen holds it after the tag is scanned (row number row). */
    static TagProducts item(String tag, int row, String huid) {
        return new TagProducts(tag, DEALER, MP, PRODUCT, HSN, huid, PURITY, 1, 5, 0, 0, 5, 100, 5, 6000, 10, 0, 0.5, 3000, 0, 0, 0, 0,
                "", COUNTER, MODEL, "", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, 0, "RAVI", row, 0, 0, 0, 33000, "0", 0, 33000, 3, 990,
                0, ITEM_NET, ITEM_NET, "", "");
    }

    static ObservableList<Payment> pays(Payment... payments) {
        return FXCollections.observableArrayList(payments);
    }

    /** Sells the tags in a new bill the way SaleBillController saves it; returns the bill id. */
    static int sell(String name, String phone, ObservableList<Payment> payments, String... tags) {
        save(1, 0, name, phone, 0, payments, items(tags));
        return billId(name);
    }

    /** SalebillDao.saveBill with the screen's values; key 1 a new bill, 2 the edit of bill billno. */
    static int save(int key, int billno, String name, String phone, int lockPhone, ObservableList<Payment> payments,
            ObservableList<TagProducts> items) {
        int n = items.size();
        TotalProducts totals = new TotalProducts(n, 5 * n, 0, 0, 5 * n, 5 * n, 0, 0, 6000, 3000 * n, 0, 0, 0, 33000 * n,
                ITEM_NET * n, 0, 33000 * n, 990 * n, 0, ITEM_NET * n);
        StringBuilder text = new StringBuilder();
        for (Payment p : payments) {
            text.append(text.length() == 0 ? "" : ",").append(p.getPayment_mode()).append(':').append(p.getRec_amount()).append("/-");
        }
        return SalebillDao.saveBill(FXCollections.observableArrayList(totals), payments, items, FXCollections.observableArrayList(),
                false, 0, phone, "", name, "3 MARKET ST", text.toString(), "RAVI", n, MP, "", "MAIN BRANCH", "BAZAAR ST",
                "33ABCDE1234F1Z5", "ABCDE1234F", "9876543210", "", 3, 0, 0, FY, DAY, billno, key, key == 1 ? "Created" : "Updated", 0,
                lockPhone);
    }

    static ObservableList<TagProducts> items(String... tags) {
        ObservableList<TagProducts> items = FXCollections.observableArrayList();
        for (String tag : tags) {
            items.add(item(tag, items.size() + 1, ""));
        }
        return items;
    }

    static int billId(String name) {
        return intValue("SELECT IFNULL(MAX(id), 0) FROM tb_salebill WHERE name = ?", name);
    }

    static int billno(int billId) {
        return intValue("SELECT billno FROM tb_salebill WHERE id = ?", billId);
    }

    static boolean inStock(String tag) {
        return intValue("SELECT COUNT(*) FROM tb_stock_data WHERE tag_id = ?", tag) == 1;
    }

    /** The tags of a bill as the invoice reads them (SalebillDao.getProductListQuery). */
    static List<String> billedTags(int billId) {
        List<String> tags = new ArrayList<>();
        try (Connection con = JewelTalkUtils.getDbConnection();
                ResultSet rs = con.prepareStatement(SalebillDao.getProductListQuery(JewelTalkUtils.dbName(), billId)).executeQuery()) {
            while (rs.next()) {
                tags.add(rs.getString("tagno") + " " + rs.getString("product_name"));
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
        return tags;
    }
}
