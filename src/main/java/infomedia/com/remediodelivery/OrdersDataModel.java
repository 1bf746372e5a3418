/*
 * Holds one order row, with every field kept as a String. NewOrderAdapter shows prescription_id,
 * create_date, count and total as text, and on a tap saves id, prescription_id and payment_type to
 * preferences.
 */
package infomedia.com.remediodelivery;

/**
 * One row of the new orders or the order history. For OTC orders prescription_id holds the
 * order_id.
 */
public class OrdersDataModel {
    /**
     * Being strings, total and count reach setText unchanged: a total of "160.00" shows as 160.00.
     * payment_type and order_status are codes such as "0" or "5", compared as text.
     */
    private String id, prescription_id, total, create_date, payment_type, count, order_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}
