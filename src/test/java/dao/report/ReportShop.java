package dao.report;

import static testsupport.TestDatabase.call;
import static testsupport.TestDatabase.insert;
import static testsupport.TestDatabase.update;

import com.logics.JewelTalkUtils;

import dao.soft.CategoryDao;
import dao.soft.CounterDao;
import dao.soft.DealerDao;
import dao.soft.HsncodeDao;
import dao.soft.MaincounterDao;
import dao.soft.MainproductDao;
import dao.soft.ModelDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;

import java.sql.Date;
import java.util.List;

/**
 * The stock and sales the report tests read: a line of masters of its own per test (main product,
 * purity, category, model, counter, products RING and CHAIN), tags put into stock and taken out
 * as the stock screens do, and bills and sales returns saved through the sale procedures.
 */
final class ReportShop {

    static final String DEALER = "RPTDL", DEALER_NAME = "RPT DEALER", HSN = "711390", MAIN = "RPT MAIN";
    private static boolean shared;

    private ReportShop() {
    }

    /** The masters of one line, named after it. */
    record Line(String name) {
        String mp() { return name + " GOLD"; }
        String purity() { return name + " 22K"; }
        String category() { return name + " ORN"; }
        String model() { return name + " PLAIN"; }
        String counter() { return name + " C"; }
        String ring() { return name + " RING"; }
        String chain() { return name + " CHAIN"; }
    }

    record Item(Line line, String product, String tag, String sm, int pcs, double gwt, double amount, double discount, double gst) {
        double tax() { return amount - discount; }
        double net() { return tax() + gst; }
    }

    record Bill(int id, int billno, String fnYear) {
    }

    /** A new line whose category shows display pieces and packs the rest in boxes of box. */
    static Line line(String name, int display, int box) {
        if (!shared) {
            DealerDao.cudDealerDao(1, 0, DEALER, DEALER_NAME, "9800000015", "", "", "", "");
            HsncodeDao.hsn_codeDao(1, 0, HSN, "RPT JEWELLERY", 3);
            MaincounterDao.maincounterDao(1, 0, MAIN, "");
            shared = true;
        }
        Line l = new Line(name);
        MainproductDao.mainproductDao(1, 0, l.mp(), "", 0);
        PurityDao.purityDao(1, 0, l.purity(), 91.6, 6000, 0, 1, 1, l.mp());
        CategoryDao.categoryDao(1, 0, l.category(), l.mp(), display, box, 1);
        ModelDao.modelDao(1, 0, l.model(), l.mp());
        CounterDao.counterDao(1, 0, l.counter(), MAIN, 0, false);
        for (String product : List.of(l.ring(), l.chain())) {
            ProductDao.cudProductDao(1, 0, name, product, 0, 12, 0, 300, 0, 0, 0, l.mp(), l.category(), l.purity(),
                    l.model(), l.counter(), HSN, 0, 0);
        }
        return l;
    }

    /** A ring tag of the line added to stock on day, bought for prAmount (or prRate a gram). */
    static void tag(Line l, String tag, String day, int pcs, double gwt, double prRate, double prAmount) {
        update("INSERT INTO tb_stock_data (tag_id, trans_date, pcs, gwt, nwt, pr_rate, pr_amount, pr_net_amount, tb_product_id,"
                + " tb_mainproduct_id, tb_purity_id, tb_model_id, tb_counter_id, tb_hsn_code_id, tb_dealer_id)"
                + " SELECT ?, ?, ?, ?, ?, ?, ?, ?, p.id, p.tb_mainproduct_id, p.tb_purity_id, p.tb_model_id, p.tb_counter_id,"
                + " p.tb_hsn_code_id, d.id FROM tb_product p JOIN tb_dealer d ON d.dealer_code = ? WHERE p.product_name = ?",
                tag, Date.valueOf(day), pcs, gwt, gwt, prRate, prAmount, prAmount, DEALER, l.ring());
    }

    static void tag(Line l, String tag, String day, int pcs, double gwt) {
        tag(l, tag, day, pcs, gwt, 0, 0);
    }

    /** The tag is deleted from stock on day (the trigger keeps it in tb_stock_data_delete). */
    static void deleteTag(String tag, String day) {
        update("UPDATE tb_stock_data SET status = 'DELETED', trans_date_less = ? WHERE tag_id = ?", Date.valueOf(day), tag);
        update("DELETE FROM tb_stock_data WHERE tag_id = ?", tag);
    }

    /** A movement on day of the tray of the line's chains: pieces and weight put on and taken off. */
    static void trayMove(Line l, String day, int addPcs, double addGwt, int minusPcs, double minusGwt, String status) {
        update("INSERT INTO tb_stock_tray (tb_counter_id, tb_mainproduct_id, tb_product_id) SELECT p.tb_counter_id,"
                + " p.tb_mainproduct_id, p.id FROM tb_product p WHERE p.product_name = ?"
                + " AND NOT EXISTS (SELECT 1 FROM tb_stock_tray t WHERE t.tb_product_id = p.id)", l.chain());
        update("INSERT INTO tb_stock_tray_records (tb_stock_tray_id, trans_date, add_pcs, add_gweight, minus_pcs, minus_gweight,"
                + " status) SELECT t.id, ?, ?, ?, ?, ?, ? FROM tb_stock_tray t JOIN tb_product p ON p.id = t.tb_product_id"
                + " WHERE p.product_name = ?", Date.valueOf(day), addPcs, addGwt, minusPcs, minusGwt, status, l.chain());
    }

    static Item ring(Line l, String tag, String sm, double gwt, double amount, double discount, double gst) {
        return new Item(l, l.ring(), tag, sm, 1, gwt, amount, discount, gst);
    }

    static Item chain(Line l, String tag, String sm, double gwt, double amount, double discount, double gst) {
        return new Item(l, l.chain(), tag, sm, 1, gwt, amount, discount, gst);
    }

    /**
     * A bill of the items dated day, saved as SalebillDao.saveBill saves it (soft_salebill, its
     * payments, its records: a stock tag sold leaves stock). pays: payment mode, amount, ...
     */
    static Bill bill(boolean sid, String day, String name, String gstNo, int custId, List<Item> items, Object... pays) {
        double gwt = 0, amount = 0, discount = 0, tax = 0, gst = 0, net = 0;
        for (Item i : items) {
            gwt += i.gwt();
            amount += i.amount();
            discount += i.discount();
            tax += i.tax();
            gst += i.gst();
            net += i.net();
        }
        Item first = items.get(0);
        String[] out = call("soft_salebill", 6, 1, 0, "Created", items.size(), gwt, 0.0, gwt, 0.0, gwt, 0.0, 0.0, 6000.0,
                0.0, 0.0, 0.0, 0.0, amount, 0.0, discount, tax, 3.0, gst, 0.0, net, net, "", 0, custId, "9800000099",
                gstNo, name, sid, JewelTalkUtils.getUserId(), JewelTalkUtils.getBranchId(), "TEST", first.line().mp(), first.sm(),
                "", Date.valueOf(day));
        Bill bill = new Bill(Integer.parseInt(out[0]), Integer.parseInt(out[2]), out[3]);
        for (int p = 0; p < pays.length; p += 2) {
            call("soft_salebill_payments", 1, 1, bill.id(), 0, pays[p], "", ((Number) pays[p + 1]).doubleValue(), 0.0, sid);
        }
        int row = 0;
        for (Item i : items) {
            Line l = i.line();
            call("soft_salebill_records", 2, 1, bill.id(), i.tag(), i.pcs(), i.gwt(), 0.0, 0.0, i.gwt(), 0.0, 0.0, 6000.0,
                    0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                    0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                    i.amount(), "0", i.discount(), i.tax(), 3.0, i.gst(), 0.0, i.net(), i.net(),
                    "", "", l.counter(), "", "", "", "", i.sm(),
                    ++row, custId, 0, 0, sid,
                    l.model(), HSN, l.purity(), i.product(), l.mp(), DEALER, 0.0);
        }
        return bill;
    }

    /** The item of the bill taken back on day, as SaleReturnDao saves a return. */
    static void saleReturn(boolean sid, String day, Bill bill, String name, Item i) {
        int id = Integer.parseInt(call("soft_salereturn", 1, 1, 0, bill.fnYear(), String.valueOf(bill.billno()), name, "", 1,
                i.gwt(), 0.0, i.gwt(), 0.0, 0.0, i.amount(), i.tax(), i.gst(), i.net(), sid, "CREATED", 0, bill.id(),
                JewelTalkUtils.getUserId(), JewelTalkUtils.getBranchId(), "TEST")[0]);
        call("soft_salereturn_records", 1, 1, id, i.tag(), i.pcs(), i.gwt(), i.gwt(), i.tax(), i.gst(), i.net(), sid, "CREATED",
                i.sm(), i.line().purity(), i.product(), i.line().mp(), DEALER);
        // the screen saves on the branch's working date; the test puts it on its own day
        update("UPDATE tb_salereturn SET trans_date = ? WHERE id = ?", Date.valueOf(day), id);
    }

    /** A cash expense of amount paid on day. */
    static void expense(String day, double amount) {
        int id = insert("INSERT INTO tb_expenses (trans_date, description, expense) VALUES (?, 'RPT TEA', ?)", Date.valueOf(day), amount);
        insert("INSERT INTO tb_expense_payments (tb_expenses_id, ex_type, payment_mode, amount) VALUES (?, 2, 'CASH', ?)", id, amount);
    }
}
