/*
 * Tests ApprovalDao's issue and receive of stock tags on approval, and employee save, edit and
 * delete through EmpDao, against the test database. setUp creates one main product, dealer, purity
 * and product. newTag inserts stock rows for that product under rising tag numbers. save turns
 * tags into TagProducts rows and calls saveApprovalBill: key 1 issues a new approval, and key 2
 * receives against an issue's voucher number. Assertions read tb_stock_data.approval_state
 * directly and the approval history filtered by customer id.
 */
package dao.soft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.TestDatabase.insert;
import static testsupport.TestDatabase.intValue;

import com.jfoenix.controls.JFXButton;

import java.sql.Date;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pojo.soft.ApprovalHistory;
import pojo.soft.Employee;
import pojo.soft.TagProducts;

import testsupport.TestDatabase;

/** Approval issue and receive with the tags' stock state, and employees. */
class ApprovalTest {

    /**
     * Names carry an APR prefix to keep this class's master rows apart from other tests' rows in
     * the shared database.
     */
    private static final String MP = "APR GOLD", DEALER = "APRDL", PURITY = "APR 22K", PRODUCT = "APR RING";
    private static final Date ISSUED = Date.valueOf("2024-07-01"), RECEIVED = Date.valueOf("2024-07-05");
    /**
     * tagSeq is a static counter, so each tag number is used only once per run.
     */
    private static int mpId, dealerId, purityId, productId, tagSeq = 9710000;

    @BeforeAll
    static void setUp() {
        TestDatabase.ready();
        mpId = MainproductDao.mainproductDao(1, 0, MP, "", 0);
        dealerId = DealerDao.cudDealerDao(1, 0, DEALER, "APR DEALER", "9800000002", "", "", "", "");
        // The purity and product are inserted directly; the product's category, model, counter and
        // HSN ids are set to 0.
        purityId = insert("INSERT INTO tb_purity (tb_mainproduct_id, purity, rate) VALUES (?, ?, 6000)", mpId, PURITY);
        productId = insert("INSERT INTO tb_product (product_name, tb_mainproduct_id, tb_category_id, tb_purity_id, tb_model_id, "
                + "tb_counter_id, tb_hsn_code_id) VALUES (?, ?, 0, ?, 0, 0, 0)", PRODUCT, mpId, purityId);
    }

    @Test
    void anEmptyApprovalNumberLoadsNothing() {
        // A blank approval number loads nothing and returns 0.
        assertEquals(0, ApprovalDao.getApprovalIssueDetails(new TableView<>(), new TableView<>(), new ComboBox<>(), new TextField(""),
                new TextField(), new TextField(), new TextField(), new TextField(), new TextField(), new JFXButton(), new DatePicker()));
    }

    @Test
    void issuedTagLeavesStockUntilItIsReceived() {
        int cust = customer("APR CUST ONE", "9822200001");
        String tag = newTag();
        save(1, 0, "ISSUE", cust, tag);
        // approval_state 1 marks the tag as out on approval.
        assertEquals(1, approvalState(tag));
        ApprovalHistory out = history(1, cust).get(0);
        // The history stores the tag as a number, so the string tag is compared as a Long.
        assertEquals(Long.valueOf(tag), out.getTag_number());
        assertEquals("ISSUE", out.getStatus());

        // The receive is saved against the issue's voucher number taken from the history.
        save(2, out.getVno(), "RECEIVE", cust, tag);
        assertEquals(0, approvalState(tag));
        ApprovalHistory back = history(1, cust).get(0);
        // After the receive the same history row is inactive, marked RECEIVED and dated with the
        // receive date.
        assertEquals(0, back.getActive());
        assertEquals("RECEIVED", back.getStatus());
        assertEquals(RECEIVED, back.getReceived_date());
    }

    @Test
    void receiveClosesOnlyTheTagsItNames() {
        int cust = customer("APR CUST TWO", "9822200002");
        String kept = newTag(), returned = newTag();
        save(1, 0, "ISSUE", cust, kept, returned);
        // Receives only one of the two issued tags under the same voucher.
        save(2, history(1, cust).get(0).getVno(), "RECEIVE", cust, returned);
        // History filter 2 lists tags still out and filter 3 lists received tags; each tag appears
        // in only one of them.
        assertEquals(List.of(kept), tags(history(2, cust)));
        assertEquals(List.of(returned), tags(history(3, cust)));
        assertEquals(1, approvalState(kept));
        assertEquals(0, approvalState(returned));
    }

    @Test
    void receiveAgainstAnUnknownIssueChangesNothing() {
        int cust = customer("APR CUST THREE", "9822200003");
        String tag = newTag();
        save(1, 0, "ISSUE", cust, tag);
        // 999999 matches no issue, so the tag must stay out and still be listed as out.
        save(2, 999999, "RECEIVE", cust, tag);
        assertEquals(1, approvalState(tag));
        assertEquals(List.of(tag), tags(history(2, cust)));
    }

    @Test
    void employeeIsSavedEditedAndDeleted() {
        Date joined = Date.valueOf("2024-01-15");
        // Key 1 creates the employee and returns the employee list, searched for code E901. The
        // date passed last is read back as date_of_birth.
        Employee saved = employee(EmpDao.cudEmpDao(1, 0, "E901", "RAVI KUMAR", "9833300001", "ravi@shop.in",
                "SALESMAN", 15000, false, joined));
        assertEquals("RAVI KUMAR", saved.getEmp_name());
        assertEquals(joined, saved.getDate_of_birth());

        // Key 2 edits by id; the true value is read back through isContract.
        EmpDao.cudEmpDao(2, saved.getId(), "E901", "RAVI KUMAR", "9833300001", "ravi@shop.in", "MANAGER", 18000, true, joined);
        Employee edited = employee(EmpDao.showEmpDao());
        assertEquals("MANAGER", edited.getDesignation());
        assertEquals(18000, edited.getBasic_salary(), 1e-9);
        assertTrue(edited.isContract());

        // Key 3 deletes by id; the other values are blank.
        EmpDao.cudEmpDao(3, saved.getId(), "", "", "", "", "", 0, false, joined);
        assertNull(employee(EmpDao.showEmpDao()));
    }

    @Test
    void employeeWithoutANameIsNotSaved() {
        int before = EmpDao.showEmpDao().size();
        // With an empty name the call returns an empty list and the employee count stays the same.
        assertTrue(EmpDao.cudEmpDao(1, 0, "E902", "", "9833300002", "", "", 0, false, Date.valueOf("2024-01-15")).isEmpty());
        assertEquals(before, EmpDao.showEmpDao().size());
    }

    /** Saves an issue (key 1) or a receive (key 2) of the tags the way ApprovalBillController does. */
    private static void save(int key, int billno, String status, int cust, String... tags) {
        ObservableList<TagProducts> products = FXCollections.observableArrayList();
        for (String tag : tags) {
            // Every tag gets the same product values, so only tag numbers differ between rows.
            products.add(new TagProducts(tag, DEALER, MP, PRODUCT, PURITY, "", "", 1, 4.2, 0, 0, 4.2, 0, 0, 6000, 12, 0,
                    0.504, 3024, 0, 0, 0, 0, 1, 0, 0, 28224, ""));
        }
        // Issues are dated ISSUED and receives RECEIVED, with the financial year fixed at
        // 2024-2025.
        ApprovalDao.saveApprovalBill(FXCollections.observableArrayList(), products, key, billno, status, cust, "", "", "", "",
                "", MP, "MAIN BRANCH", "BAZAAR ST", "", "", "", "", "2024-2025", key == 1 ? ISSUED : RECEIVED);
    }

    /** The approval history of one customer: filter 1 all tags, 2 still out, 3 received. */
    private static ObservableList<ApprovalHistory> history(int filter, int cust) {
        // Both ends of the date range are the issue date; the received rows still appear, as the
        // receive tests check.
        return ApprovalDao.getApprovalHistoryData(0, filter, 1, ISSUED, ISSUED, String.valueOf(cust), "", "", "");
    }

    private static List<String> tags(List<ApprovalHistory> rows) {
        return rows.stream().map(r -> String.valueOf(r.getTag_number())).collect(Collectors.toList());
    }

    private static int customer(String name, String phone) {
        return CustomerDao.cudCustomerDao(1, 0, name, "", "2 NORTH ST", phone, "", "TAMIL NADU", 600001, "", 0);
    }

    private static Employee employee(List<Employee> list) {
        return list.stream().filter(e -> "E901".equals(e.getEmp_code())).findFirst().orElse(null);
    }

    private static String newTag() {
        String tag = String.valueOf(tagSeq++);
        // Each stock row is one piece of 4.2 g and points at the master rows made in setUp.
        insert("INSERT INTO tb_stock_data (tag_id, pcs, gwt, nwt, tb_product_id, tb_mainproduct_id, tb_purity_id, tb_dealer_id) "
                + "VALUES (?, 1, 4.2, 4.2, ?, ?, ?, ?)", tag, productId, mpId, purityId, dealerId);
        return tag;
    }

    private static int approvalState(String tag) {
        return intValue("SELECT approval_state FROM tb_stock_data WHERE tag_id = ?", tag);
    }
}
