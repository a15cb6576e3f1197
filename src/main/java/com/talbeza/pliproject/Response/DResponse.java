/*
 * Gson maps the payload object of an answer onto this class by the @SerializedName keys. Any key
 * missing from the JSON leaves its field null, so a caller reads only the getters its call fills
 * and must null-check them. The scalar fields hold one user's or one order's values. The console_*
 * keys map to lists of row models, except console_data and console_info, which are single objects.
 * Fields are set by Gson through reflection and only read back.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talbeza.pliproject.Response.Outgoing.DConsoleAssign;
import com.talbeza.pliproject.Response.Outgoing.DConsoleCompanies;
import com.talbeza.pliproject.Response.Outgoing.DConsoleConsole;
import com.talbeza.pliproject.Response.Outgoing.DConsoleData;
import com.talbeza.pliproject.Response.Outgoing.DConsoleInfo;
import com.talbeza.pliproject.Response.Outgoing.DConsoleList;
import com.talbeza.pliproject.Response.Outgoing.DConsoleOrder;
import com.talbeza.pliproject.Response.Outgoing.DConsoleShipper;
import com.talbeza.pliproject.Response.Outgoing.DConsoleSupplier;
import com.talbeza.pliproject.Response.Outgoing.DConsoleTask;
import com.talbeza.pliproject.Response.Outgoing.DConsoleWarehouse2;

import java.util.List;

/**
 * Gson model of the payload of a backend answer. Each call fills only the fields it needs: the
 * signed-in user's details, a reset PIN, one delivery order's driver and vehicle, and the console_*
 * lists of the screens.
 */
public class DResponse {

    /**
     * Profile of the signed-in user. All ids arrive as strings, the role included, so role checks
     * compare text.
     */
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("RoleID")
    @Expose
    private String roleID;
    @SerializedName("PKId")
    @Expose
    private String pKId;
    /**
     * VerifCode is a string even when it holds only digits, so a leading zero in a code such as
     * "0123" survives parsing.
     */
    @SerializedName("VerifCode")
    @Expose
    private String verifCode;
    /**
     * DODate is plain text, not parsed into a date here; driver and vehicle ids are strings as
     * well.
     */
    @SerializedName("DriverID")
    @Expose
    private String driverID;
    @SerializedName("DriverName")
    @Expose
    private String driverName;
    @SerializedName("DODate")
    @Expose
    private String dODate;
    @SerializedName("VehicleID")
    @Expose
    private String vehicleID;
    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;
    /**
     * The only numeric scalar here. Gson reads the JSON number into an Integer, and a missing key
     * leaves it null rather than zero, so unboxing it unchecked throws NullPointerException.
     */
    @SerializedName("TotalNewMessage")
    @Expose
    private Integer totalNewMessage;
    /**
     * Each console_* list key takes a whole JSON array, and Gson builds one element per array
     * item. An empty array gives an empty list, while a missing key gives null.
     */
    @SerializedName("console_warehouse")
    @Expose
    private List<DConsoleWarehouse> consoleWarehouse;
    /**
     * DConsoleWarehouse2 comes from the Outgoing package while DConsoleWarehouse is in this one,
     * so the two keys yield different row types.
     */
    @SerializedName("console_warehouse2")
    @Expose
    private List<DConsoleWarehouse2> consoleWarehouse2;
    @SerializedName("console_flight")
    @Expose
    private List<DConsoleFlight> consoleFlight;
    @SerializedName("console_smu")
    @Expose
    private List<DConsoleSmu> consoleSmu;
    @SerializedName("console_code")
    @Expose
    private List<DConsoleCode> consoleCode;
    @SerializedName("console_preparation")
    @Expose
    private List<DConsolePreparation> consolePreparation;
    /**
     * console_preparation, console_verification, console_doprocess and console_letter all reuse
     * DConsolePreparation. The four lists therefore share one row shape, and any field added to it
     * appears in all four.
     */
    @SerializedName("console_verification")
    @Expose
    private List<DConsolePreparation> consoleVerification;
    @SerializedName("console_doprocess")
    @Expose
    private List<DConsolePreparation> consoleDoprocess;
    @SerializedName("console_process")
    @Expose
    private List<DConsoleProcess> consoleProcess;
    @SerializedName("console_letter")
    @Expose
    private List<DConsolePreparation> consoleLetter;
    @SerializedName("console_vehicledata")
    @Expose
    private List<DConsoleVehicleData> consoleVehicleData;
    @SerializedName("console_maps")
    @Expose
    private List<DConsoleMap> consoleMaps;
    /**
     * console_drivers and console_users both map to DConsoleUser lists, told apart only by the key
     * the backend fills.
     */
    @SerializedName("console_drivers")
    @Expose
    private List<DConsoleUser> consoleDrivers;
    /**
     * Vehicles here use DConsoleVehicle, whose id key is ID, while console_vehicledata uses
     * DConsoleVehicleData, whose id key is VehicleID.
     */
    @SerializedName("console_vehicles")
    @Expose
    private List<DConsoleVehicle> consoleVehicles;
    @SerializedName("console_companies")
    @Expose
    private List<DConsoleCompanies> consoleCompanies;
    @SerializedName("console_supplier")
    @Expose
    private List<DConsoleSupplier> consoleSupplier;
    @SerializedName("console_assign")
    @Expose
    private List<DConsoleAssign> consoleAssign;
    /**
     * Unlike its neighbours, console_data is one object, not a list. A JSON array under this key
     * makes Gson fail on the whole answer.
     */
    @SerializedName("console_data")
    @Expose
    private DConsoleData consoleData;
    @SerializedName("console_console")
    @Expose
    private List<DConsoleConsole> consoleConsole;
    /**
     * Also a single object rather than a list, like console_data.
     */
    @SerializedName("console_info")
    @Expose
    private DConsoleInfo consoleInfo;
    @SerializedName("console_list")
    @Expose
    private List<DConsoleList> consoleList;
    @SerializedName("console_shipper")
    @Expose
    private List<DConsoleShipper> consoleShipper;
    @SerializedName("console_task")
    @Expose
    private List<DConsoleTask> consoleTask;
    @SerializedName("console_orders")
    @Expose
    private List<DConsoleOrder> consoleOrders;
    @SerializedName("console_chats")
    @Expose
    private List<DConsoleChat> consoleChats;
    @SerializedName("console_users")
    @Expose
    private List<DConsoleUser> consoleUsers;
    @SerializedName("console_message")
    @Expose
    private List<DConsoleMessage> consoleMessage;
    @SerializedName("console_notify")
    @Expose
    private List<DConsoleNotify> consoleNotify;

    public String getUserID() {
        return userID;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImage() {
        return image;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getPKId() {
        return pKId;
    }

    public String getVerifCode() {
        return verifCode;
    }

    public String getDriverID() {
        return driverID;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDODate() {
        return dODate;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public Integer getTotalNewMessage() {
        return totalNewMessage;
    }

    /**
     * Each getter hands out the list Gson built, not a copy, so a caller that modifies it changes
     * what later calls return.
     */
    public List<DConsoleWarehouse> getConsoleWarehouse() {
        return consoleWarehouse;
    }

    public List<DConsoleWarehouse2> getConsoleWarehouse2() {
        return consoleWarehouse2;
    }

    public List<DConsoleFlight> getConsoleFlight() {
        return consoleFlight;
    }

    public List<DConsoleSmu> getConsoleSmu() {
        return consoleSmu;
    }

    public List<DConsoleCode> getConsoleCode() {
        return consoleCode;
    }

    public List<DConsolePreparation> getConsolePreparation() {
        return consolePreparation;
    }

    public List<DConsolePreparation> getConsoleVerification() {
        return consoleVerification;
    }

    public List<DConsolePreparation> getConsoleDoprocess() {
        return consoleDoprocess;
    }

    public List<DConsoleProcess> getConsoleProcess() {
        return consoleProcess;
    }

    public List<DConsolePreparation> getConsoleLetter() {
        return consoleLetter;
    }

    public List<DConsoleVehicleData> getConsoleVehicleData() {
        return consoleVehicleData;
    }

    public List<DConsoleMap> getConsoleMaps() {
        return consoleMaps;
    }

    public List<DConsoleUser> getConsoleDrivers() {
        return consoleDrivers;
    }

    public List<DConsoleVehicle> getConsoleVehicles() {
        return consoleVehicles;
    }

    public List<DConsoleCompanies> getConsoleCompanies() {
        return consoleCompanies;
    }

    public List<DConsoleSupplier> getConsoleSupplier() {
        return consoleSupplier;
    }

    public List<DConsoleAssign> getConsoleAssign() {
        return consoleAssign;
    }

    /**
     * Returns one object, or null when the answer has no console_data key.
     */
    public DConsoleData getConsoleData() {
        return consoleData;
    }

    public List<DConsoleConsole> getConsoleConsole() {
        return consoleConsole;
    }

    public DConsoleInfo getConsoleInfo() {
        return consoleInfo;
    }

    public List<DConsoleList> getConsoleList() {
        return consoleList;
    }

    public List<DConsoleShipper> getConsoleShipper() {
        return consoleShipper;
    }

    public List<DConsoleTask> getConsoleTask() {
        return consoleTask;
    }

    public List<DConsoleOrder> getConsoleOrders() {
        return consoleOrders;
    }

    public List<DConsoleChat> getConsoleChats() {
        return consoleChats;
    }

    public List<DConsoleUser> getConsoleUsers() {
        return consoleUsers;
    }

    public List<DConsoleMessage> getConsoleMessage() {
        return consoleMessage;
    }

    public List<DConsoleNotify> getConsoleNotify() {
        return consoleNotify;
    }
}
