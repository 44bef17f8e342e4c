/*
 * Declares an empty class with no fields or methods, only the default constructor.
 */
package pojo.report;

public class LoanData {
}
