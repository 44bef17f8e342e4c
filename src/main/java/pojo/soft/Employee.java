/*
 * Carries one record of nine values, set once in the constructor and exposed only through getters;
 * with no setters, each instance keeps its values for its lifetime.
 */
package pojo.soft;

import java.sql.Date;

public class Employee {

    private int id;
    /**
     * java.sql.Date is mutable, and it is stored and returned as the same reference, so a caller
     * that changes the Date it passed in or got back also changes this record's value.
     */
    private Date date_of_birth;
    private String emp_code;
    private String emp_name;
    private String phone_number;
    private String email_id;
    private String designation;
    private double basic_salary;
    private boolean contract;

    public Employee(int id, Date date_of_birth, String emp_code, String emp_name, String phone_number, String email_id, String designation, double basic_salary, boolean contract) {
        this.id = id;
        this.date_of_birth = date_of_birth;
        this.emp_code = emp_code;
        this.emp_name = emp_name;
        this.phone_number = phone_number;
        this.email_id = email_id;
        this.designation = designation;
        this.basic_salary = basic_salary;
        this.contract = contract;
    }

    public int getId() {
        return id;
    }

    public Date getDate_of_birth() {
        return date_of_birth;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getDesignation() {
        return designation;
    }

    public double getBasic_salary() {
        return basic_salary;
    }

    /**
     * The boolean field is read through an is-prefixed getter, following the JavaBeans naming for
     * boolean properties.
     */
    public boolean isContract() {
        return contract;
    }

}
