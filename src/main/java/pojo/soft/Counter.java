/*
 * Holds a counter with its parent counter, a limit and a boolean flag, built fully or as an id and
 * name pair.
 */
package pojo.soft;

public class Counter {
    
    private int id;
    private String maincounter;
    private String counter;
    private int limit;
    private boolean sid;

    /**
     * Leaves maincounter null, limit 0 and sid false.
     */
    public Counter(int id, String counter) {
        this.id = id;
        this.counter = counter;
    }

    public Counter(int id, String maincounter, String counter, int limit, boolean sid) {
        this.id = id;
        this.maincounter = maincounter;
        this.counter = counter;
        this.limit = limit;
        this.sid = sid;
    }

    public int getId() {
        return id;
    }

    public String getMaincounter() {
        return maincounter;
    }

    public String getCounter() {
        return counter;
    }

    public int getLimit() {
        return limit;
    }

    public boolean getSid() {
        return sid;
    }

}
