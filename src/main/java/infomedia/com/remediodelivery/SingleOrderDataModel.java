/*
 * Holds one item of an order as Strings. It carries the item's name, quantity and price, the
 * restaurant it comes from with its hotel_detailaddress and coordinates, and its own order_status.
 */
package infomedia.com.remediodelivery;

/**
 * One item of an order, as CustomerDetails reads it and SingleOrderAdapter shows it.
 */
public class SingleOrderDataModel {
    /**
     * order_status is kept per item, so one order can mix items marked ready and items not yet
     * ready. The coordinates stay strings, so a value such as 76.2910 keeps its trailing zero.
     */
    private String item_name, qty, restaurant, basicprice, hotel_detailaddress, order_status,
            hotel_latitude, hotel_longitude;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public String getBasicprice() {
        return basicprice;
    }

    public void setBasicprice(String basicprice) {
        this.basicprice = basicprice;
    }

    public String getHotel_detailaddress() {
        return hotel_detailaddress;
    }

    public void setHotel_detailaddress(String hotel_detailaddress) {
        this.hotel_detailaddress = hotel_detailaddress;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getHotel_latitude() {
        return hotel_latitude;
    }

    public void setHotel_latitude(String hotel_latitude) {
        this.hotel_latitude = hotel_latitude;
    }

    public String getHotel_longitude() {
        return hotel_longitude;
    }

    public void setHotel_longitude(String hotel_longitude) {
        this.hotel_longitude = hotel_longitude;
    }
}
