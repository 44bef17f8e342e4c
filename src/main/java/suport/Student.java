/*
 * Immutable student record: a numeric id, the roll number and the parents' names as Strings, and a
 * nested Address, all set in the constructor and exposed only through getters.
 */
package suport;

/**
 * A student saved by StudentDao.insertStudent.
 */
public class Student {

    private final int id;
    private final String roll_number;
    private final String father_name;
    private final String mother_name;
    /**
     * The Address is kept by reference, not copied; since Address is immutable, one instance can
     * be shared between students and neither can change it.
     */
    private final Address address;

    public Student(int id, String roll_number, String father_name, String mother_name, Address address) {
        this.id = id;
        this.roll_number = roll_number;
        this.father_name = father_name;
        this.mother_name = mother_name;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public String getRoll_number() {
        return roll_number;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getMother_name() {
        return mother_name;
    }

    public Address getAddress() {
        return address;
    }
}
