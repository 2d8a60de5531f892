/*
 * Reads AEPS transaction inputs from the launching intent, validates them, confirms a USB device
 * and the matching RD service app, and asks that app for a fingerprint capture with
 * device-specific PID options XML. Control runs from onCreate, after a one-second delay, through
 * aepsRequestInit, searchPackageName and requestScannerData to onActivityResult. A successful
 * capture opens a confirmation whose Authenicate button posts the PID XML and inputs to the
 * server, then returns the response through setResult and finishes. Fields filled during
 * validation are shared by every step, productId and captureStarted also steer the USB receiver,
 * and every alert goes through myHandlerThread, created in onStart.
 */
package www.paymonk.com.aepsredirection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Inputs are re-read from the launching intent in aepsRequestInit, not from savedInstanceState,
 * and the USB receiver is registered in onStart and unregistered in onDestroy.
 */
public class AepsAuthenication extends Activity {

    /**
     * Extras of the launching intent, read in aepsRequestInit; null when the intent carries no
     * extras, which makes the first getDouble throw a NullPointerException that onCreate reports
     * as the login alert.
     */
    private Bundle mBundle;
    /**
     * Stays 0.0 until aepsRequestInit runs; Bundle.getDouble also yields 0.0 for a missing key, so
     * an absent location is sent to the server as 0.0 rather than rejected.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private String token;
    /**
     * Trimmed mobile number; aepsRequestInit only checks that it has at least 10 characters.
     */
    private String mobile;
    /**
     * Amount as passed in, replaced by "00" for a balance enquiry before it is sent.
     */
    private String amount;
    /**
     * Compared case-insensitively with the four device names to choose the RD service package, the
     * request code and the PID options builder.
     */
    private String deviceType;
    private String aadharNumber;
    private String ownerId;
    private String ownerType;
    /**
     * Filled from the "bankID" extra and sent to the server under the key bankName.
     */
    private String bankName;
    private String paymentMode;
    /**
     * Null until aepsRequestInit passes every check, then "6" for cash withdrawal or "30" for
     * balance enquiry; the USB receiver treats a non-null value as a sign that validation has
     * passed.
     */
    private String productId;
    private String aepsTxnType;
    /**
     * Base URL taken from ServerNameInterface's map; the transaction path is appended to it with
     * no separator added.
     */
    private String serverName;
    /**
     * Starts as the name of environmentType.P and is overwritten by the "environment" extra;
     * written as is into the env attribute of every PID options XML.
     */
    private String environmentType = CommonNameEnums.environmentType.P.name();
    /**
     * Holds the single alert dialog of this screen; created in onStart and used by showAlertDialog
     * and onDestroy.
     */
    private MyHandlerThread myHandlerThread;
    /**
     * Read by searchPackageName to see whether any USB device is connected.
     */
    private UsbManager manager;
    /** Set once a capture is on its way, so that no later USB attach launches a second one. */
    private boolean captureStarted;

    /**
     * Plugging in a USB device restarts the package search once the inputs have passed their checks
     * and no capture has started yet, so capture can continue once the scanner is attached.
     * Unplugging one only shows an alert.
     */
    BroadcastReceiver USBRecevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both checks below run for every broadcast, and an action matches at most one of
            // them.
            String action = intent.getAction();
            try {
                // A detach shows this alert even while a capture is under way or after one has
                // finished.
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    CommonFunctions.showLog(AepsAuthenication.class, "device disconnect");
                    showAlertDialog("Device is not connected. Please connect the " + deviceType);
                }
                // Example: if searchPackageName found no device it left captureStarted false, so
                // attaching the scanner now starts the search again; before validation has passed
                // productId is null and an attach does nothing.
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) && productId != null && !captureStarted) {
                    synchronized (this) {
                        // Removes the earlier "No Devices currently connected" alert before the
                        // search shows its own outcome.
                        myHandlerThread.hideDialog();
                        searchPackageName(deviceType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showAlertDialog("Something went wrong in USB port!");
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Set up on the first start only, so that a dialog shown before the screen was stopped can
        // still be hidden. showAlertDialog depends on myHandlerThread being set before any alert.
        if (myHandlerThread != null) {
            return;
        }
        myHandlerThread = new MyHandlerThread();
        // Looked up once and kept, because searchPackageName reads the device list on every
        // attempt.
        manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        // Registered once per instance because of the early return above, matching the single
        // unregisterReceiver call in onDestroy.
        this.registerReceiver(USBRecevicer, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The posted task runs a second later, after onStart has created myHandlerThread, so any
        // alert raised by aepsRequestInit can be shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked here and again inside aepsRequestInit; when offline nothing is read from
                // the intent.
                if (CommonFunctions.isInternetAvailable(AepsAuthenication.this)) {
                    try {
                        aepsRequestInit();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        showAlertDialog("First you proceed login your account");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertDialog("Something went wrong. Check your inputs");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialog("Something went wrong. Exception");
                    }
                } else {
                    showAlertDialog("Internet is not available.Try Again !");
                }
            }
        }, 1000);
    }

    /**
     * Reads and validates the inputs, stopping at the first failed check with one alert: internet,
     * non-empty server name, no blank field, a known device type, environment P or PP ignoring
     * case, owner type RETAILER, then transaction type, mobile length and aadhar length. Only when
     * all pass does it set productId and amount and call searchPackageName. Example: an
     * aadharNumber of "12345678901" has 11 characters, so it reaches the AadharCard alert and
     * productId stays null, which keeps the USB receiver from acting on a later attach.
     */
    private void aepsRequestInit() throws JSONException, NullPointerException, Exception {
        // This progress dialog is hidden by showAlertDialog on any failure; otherwise it stays up
        // through the capture, with its text changed by requestScannerData, until
        // showConfirmationDialog hides it.
        CommonFunctions.showProgressDialog(AepsAuthenication.this);
        CommonFunctions.changeProgressText("Authenication request progress...Please wait", 100);
        mBundle = getIntent().getExtras();
        latitude = mBundle.getDouble("latitude");
        longitude = mBundle.getDouble("longitude");
        // Each required string extra is null-checked and then trimmed, so a missing key throws
        // NullPointerException to onCreate while a value of only spaces becomes empty and fails
        // the blank-field check below.
        token = Objects.requireNonNull(mBundle.getString("token")).trim();
        mobile = Objects.requireNonNull(mBundle.getString("mobileNumber")).trim();
        amount = Objects.requireNonNull(mBundle.getString("amount")).trim();
        deviceType = Objects.requireNonNull(mBundle.getString("deviceType")).trim();
        aadharNumber = Objects.requireNonNull(mBundle.getString("aadharNumber")).trim();
        ownerId = Objects.requireNonNull(mBundle.getString("ownerId")).trim();
        ownerType = Objects.requireNonNull(mBundle.getString("ownerType")).trim();
        bankName = Objects.requireNonNull(mBundle.getString("bankID")).trim();
        aepsTxnType = Objects.requireNonNull(mBundle.getString("aepsTxnType")).trim();
        environmentType = Objects.requireNonNull(mBundle.getString("environment")).trim();
        // Fixed to "ppi", the lower-cased name of the PPI constant; it never comes from the
        // intent.
        paymentMode = CommonNameEnums.paymentMode.PPI.name().toLowerCase().trim();
        // A missing key gives null here, and serverName.isEmpty() below then throws
        // NullPointerException, which onCreate reports as the login alert.
        serverName = ServerNameInterface.STRING_STRING_MAP.get("serverName");
        // Only the bundle's keys are logged, not their values.
        CommonFunctions.showLog(AepsAuthenication.class, "Server Name " + serverName + " bundle keys " + mBundle.keySet());
        if (CommonFunctions.isInternetAvailable(AepsAuthenication.this)) {
            if (!serverName.isEmpty()) {
                // Every field was trimmed, so " " counts as blank; amount is required even for a
                // balance enquiry, where it is replaced later.
                if (!environmentType.isEmpty() && !token.isEmpty() && !mobile.isEmpty() && !amount.isEmpty() && !deviceType.isEmpty() && !aadharNumber.isEmpty() && !ownerId.isEmpty() && !ownerType.isEmpty() && !bankName.isEmpty() && !aepsTxnType.isEmpty() && !paymentMode.isEmpty()) {
                    // Compared ignoring case, so a lower-case device name passes while deviceType
                    // keeps the caller's casing.
                    if (CommonNameEnums.deviceName.STARTEK.name().equalsIgnoreCase(deviceType) || CommonNameEnums.deviceName.MANTRA.name().equalsIgnoreCase(deviceType) || CommonNameEnums.deviceName.MORPHO.name().equalsIgnoreCase(deviceType) || CommonNameEnums.deviceName.SECUGEN.name().equalsIgnoreCase(deviceType)) {
                        // environmentType goes unchanged, case included, into the env attribute of
                        // the PID options.
                        if (environmentType.equalsIgnoreCase(CommonNameEnums.environmentType.P.name()) || environmentType.equalsIgnoreCase(CommonNameEnums.environmentType.PP.name())) {
                            if (!ownerType.equalsIgnoreCase(CommonNameEnums.ownerType.RETAILER.name())) {
                                showAlertDialog("OwnerType is not valid. Please check your ownerType.");
                            } else if (!aepsTxnType.equals(CommonNameEnums.aepsTxnType.CASHWITHDRAWAL.name()) && !aepsTxnType.equals(CommonNameEnums.aepsTxnType.BALANCEENQUIRY.name())) {
                                showAlertDialog("AEPS Txn Type is not valid. Please check your aepsTxnType.");
                            } else if (mobile.length() < 10) {
                                showAlertDialog("Mobile Number is not valid. Please check your MobileNumber.");
                            } else if (aadharNumber.length() < 12) {
                                showAlertDialog("AadharCard Number is not valid. Please check your AadharCard Number.");
                            } else {
                                if (aepsTxnType.equals(CommonNameEnums.aepsTxnType.CASHWITHDRAWAL.name())) {
                                    productId = "6";
                                } else if (aepsTxnType.equals(CommonNameEnums.aepsTxnType.BALANCEENQUIRY.name())) {
                                    productId = "30";
                                }
                                // For a balance enquiry any amount passed in is overridden; a cash
                                // withdrawal keeps the trimmed input.
                                amount = aepsTxnType.equals(CommonNameEnums.aepsTxnType.BALANCEENQUIRY.name()) ? "00" : amount;
                                // Any exception thrown from here also reaches onCreate's catch
                                // blocks.
                                searchPackageName(deviceType);
                            }
                        } else {
                            showAlertDialog("Environment name is not valid. Please check your environment name.");
                        }
                    } else {
                        showAlertDialog("Device Type is not match. Please check your device Type");
                    }
                } else {
                    showAlertDialog("Field must not be blank.");
                }
            } else {
                showAlertDialog("First you proceed login your account");
            }
        } else {
            showAlertDialog("Internet is not available.Try Again !");
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the single registration made in onStart.
        unregisterReceiver(USBRecevicer);
        // Cancels any transaction request still in flight, matched by the tag given to requestApi
        // in showConfirmationDialog.
        AppController.getInstance().cancelPendingRequests(AepsAuthenication.class.getSimpleName());
        // Hides any alert still shown by myHandlerThread.
        myHandlerThread.hideDialog();
        super.onDestroy();
        Log.d(AepsAuthenication.class.getSimpleName(), "On Destroyed");
    }

    /**
     * Checks internet and the USB device list, then checks that the RD service package for the
     * device type resolves to at least one activity; if it does, it schedules requestScannerData a
     * second later with that package and a request code of 21 to 24, which onActivityResult uses
     * to pick its branch. The deviceType parameter shadows the field and holds the same value in
     * every shown call.
     */
    private void searchPackageName(String deviceType) throws Exception {
        if (CommonFunctions.isInternetAvailable(AepsAuthenication.this)) {
            // Any attached USB device counts; the list is not filtered. When it is empty
            // captureStarted stays false, so the receiver runs this method again on the next
            // attach.
            if (manager.getDeviceList().isEmpty()) {
                showAlertDialog("No Devices currently connected.Please connect the " + deviceType);
            } else {
                // Set before the package check, so after a missing-app alert a later USB attach
                // does not retry.
                captureStarted = true;
                PackageManager packageManager = getPackageManager();
                if (deviceType.equalsIgnoreCase(CommonNameEnums.deviceName.STARTEK.name())) {
                    Intent startekIntent = new Intent();
                    // An intent with only a package set; a non-empty result from
                    // queryIntentActivities is taken to mean the RD service app is installed.
                    startekIntent.setPackage("com.acpl.registersdk");
                    if (packageManager.queryIntentActivities(startekIntent, 0).size() > 0) {
                        // The capture starts a second later on the main thread; the other three
                        // branches follow the same pattern with their own package and request
                        // code.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestScannerData("com.acpl.registersdk", 21);
                            }
                        }, 1000);
                    } else {
                        // captureStarted is already true here, so attaching a device after this
                        // alert does not search again.
                        showAlertDialog("ACPL FM220 RD Service is not found.Please download ACPL FM220 RD Service from google play store to access AEPS services.");
                    }
                } else if (deviceType.equalsIgnoreCase(CommonNameEnums.deviceName.MANTRA.name())) {
                    Intent mantraIntent = new Intent();
                    mantraIntent.setPackage("com.mantra.rdservice");
                    if (packageManager.queryIntentActivities(mantraIntent, 0).size() > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestScannerData("com.mantra.rdservice", 22);
                            }
                        }, 1000);
                    } else {
                        showAlertDialog("Mantra RD Service is not found.Please download Mantra RD Service from google play store to access AEPS services.");
                    }
                } else if (deviceType.equalsIgnoreCase(CommonNameEnums.deviceName.MORPHO.name())) {
                    Intent morphoIntent = new Intent();
                    morphoIntent.setPackage("com.scl.rdservice");
                    if (packageManager.queryIntentActivities(morphoIntent, 0).size() > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestScannerData("com.scl.rdservice", 23);
                            }
                        }, 1000);
                    } else {
                        showAlertDialog("Morpho RD Service is not found.Please download Morpho RD Service from google play store to access AEPS services.");
                    }
                } else if (deviceType.equalsIgnoreCase(CommonNameEnums.deviceName.SECUGEN.name())) {
                    Intent secugenIntent = new Intent();
                    secugenIntent.setPackage("com.secugen.rdservice");
                    if (packageManager.queryIntentActivities(secugenIntent, 0).size() > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestScannerData("com.secugen.rdservice", 24);
                            }
                        }, 1000);
                    } else {
                        showAlertDialog("Secuzen RD Service is not found.Please download Secuzen RD Service from google play store to access AEPS services.");
                    }
                } else {
                    showAlertDialog("Device Type is not matched.Please assure device type is correct.");
                }
            }
        } else {
            // When offline nothing is started and captureStarted is left as it was.
            showAlertDialog("Internet is not available.Try Again !");
        }
    }


    /**
     * rdServicePackage is the RD service package name. requestCode is the request code returned to
     * onActivityResult.
     */
    private void requestScannerData(String rdServicePackage, int requestCode) {
        // Stays empty when deviceType matches no builder, and each builder returns an empty string
        // after its own alert on failure, so both cases end in the alert below.
        String pidOptions = "";
        // Updates the progress dialog opened in aepsRequestInit.
        CommonFunctions.changeProgressText("Calling scanner device...read data...Please wait", 100);
        if (deviceType.equalsIgnoreCase(CommonNameEnums.deviceName.STARTEK.name())) {
            pidOptions = createPidOptXML();
        } else if (deviceType.equalsIgnoreCase(CommonNameEnums.deviceName.MANTRA.name())) {
            pidOptions = getMantraPIDOptions();
        } else if (deviceType.equalsIgnoreCase(CommonNameEnums.deviceName.MORPHO.name())) {
            pidOptions = getMorphoPIDOptions();
        } else if (deviceType.equalsIgnoreCase(CommonNameEnums.deviceName.SECUGEN.name())) {
            pidOptions = createSecuzenPidOptXML();
        }
        // Example: if createPidOptXML threw, the user first gets its EXCEPTION alert and then this
        // one, which replaces it because showAlertDialog hides the current dialog first.
        if (pidOptions != null && !"".equalsIgnoreCase(pidOptions)) {
            Log.e("PidOptions", pidOptions);
            // The capture action is sent with an explicit package, so only the chosen RD service
            // app receives it, with the options XML in the PID_OPTIONS extra.
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
            intent.putExtra("PID_OPTIONS", pidOptions);
            intent.setPackage(rdServicePackage);
            // The result comes back through onActivityResult carrying the same request code, 21 to
            // 24.
            startActivityForResult(intent, requestCode);
        } else {
            showAlertDialog("Issues with create PID DATA. Device Type is not correct");
        }
    }


    /**
     * Builds the PID options for request code 21 as a DOM tree and serialises it to one string: a
     * PidOptions root with an Opts element carrying the capture attributes, an empty Demo element,
     * and a CustOpts element holding one Param named ValidationKey with an empty value. Every
     * attribute value is fixed except env, which comes from environmentType. On any exception it
     * shows an alert with the message and returns an empty string.
     */
    private String createPidOptXML() {
        try {
            // Read once so the Opts element of this document uses a single environment value.
            String env = environmentType;
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);

            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            // Together with the STANDALONE output property set below, this makes the serialised
            // declaration carry standalone="yes".
            doc.setXmlStandalone(true);
            // Pid options
            Element pidOptions = doc.createElement("PidOptions");
            doc.appendChild(pidOptions);

            // Pid options - Opts
            Element opts = doc.createElement("Opts");
            pidOptions.appendChild(opts);

            Attr attrFCount = doc.createAttribute("fCount");
            attrFCount.setValue("1");
            opts.setAttributeNode(attrFCount);

            Attr attrFType = doc.createAttribute("fType");
            attrFType.setValue("0");
            opts.setAttributeNode(attrFType);

            Attr attrICount = doc.createAttribute("iCount");
            attrICount.setValue("0");
            opts.setAttributeNode(attrICount);

            Attr attrIType = doc.createAttribute("iType");
            // iType, pType, otp and wadh are written with empty values rather than left out.
            attrIType.setValue("");
            opts.setAttributeNode(attrIType);

            Attr attrPCount = doc.createAttribute("pCount");
            attrPCount.setValue("0");
            opts.setAttributeNode(attrPCount);

            Attr attrPType = doc.createAttribute("pType");
            attrPType.setValue("");
            opts.setAttributeNode(attrPType);

            Attr attrFormat = doc.createAttribute("format");
            attrFormat.setValue("0");
            opts.setAttributeNode(attrFormat);

            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            opts.setAttributeNode(attrPidVer);

            Attr attrTimeout = doc.createAttribute("timeout");
            attrTimeout.setValue("20000");
            opts.setAttributeNode(attrTimeout);

            Attr attrOtp = doc.createAttribute("otp");
            attrOtp.setValue("");
            opts.setAttributeNode(attrOtp);


            Attr attrEnv = doc.createAttribute("env");
            // In this method only env is taken from a field, with whatever case the caller passed.
            attrEnv.setValue(env);
            opts.setAttributeNode(attrEnv);

            Attr attrWadh = doc.createAttribute("wadh");
            attrWadh.setValue("");
            opts.setAttributeNode(attrWadh);

            Attr attrPosh = doc.createAttribute("posh");
            attrPosh.setValue("UNKNOWN");
            opts.setAttributeNode(attrPosh);


            // Pid options - Demo
            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            pidOptions.appendChild(demo);

            // Pid options - CustOpts
            Element customOpts = doc.createElement("CustOpts");
            pidOptions.appendChild(customOpts);

            // Pid options - CustOpts - Param
            Element param = doc.createElement("Param");
            customOpts.appendChild(param);

            // The Param carries a name attribute and an empty value attribute.
            Attr attrParName = doc.createAttribute("name");
            attrParName.setValue("ValidationKey");
            param.setAttributeNode(attrParName);

            Attr attrParValue = doc.createAttribute("value");
            attrParValue.setValue("");
            param.setAttributeNode(attrParValue);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            // The output is flattened to one line, and escaped &lt; and &gt; are turned back into
            // real angle brackets, so markup set as text content stays markup. The Demo
            // replacements collapse a doubled Demo wrapper, which appears if a Demo element's text
            // already holds its own Demo tags.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            // The alert wraps the exception message; the empty string returned below then makes
            // requestScannerData show its own alert as well.
            showAlertDialog("EXCEPTION- " + e.getMessage() + "EXCEPTION");
        }
        return "";
    }

    /**
     * Builds the options for request code 22. Unlike the other builders, the PidOptions root has
     * ver="1.0", iType and pType are "0", and there is no Demo, CustOpts, wadh or otp. No
     * standalone output property is set. Serialisation and the string clean-up match
     * createPidOptXML, though the Demo replacements find nothing to change because no Demo element
     * is built. A failure ends the same way, with an alert and an empty string.
     */
    private String getMantraPIDOptions() {
        try {
            String env = environmentType;
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element pidOptions = doc.createElement("PidOptions");
            doc.appendChild(pidOptions);
            Attr attrVer = doc.createAttribute("ver");
            attrVer.setValue("1.0");
            pidOptions.setAttributeNode(attrVer);
            Element opts = doc.createElement("Opts");
            pidOptions.appendChild(opts);
            Attr attrFCount = doc.createAttribute("fCount");
            attrFCount.setValue("1");
            opts.setAttributeNode(attrFCount);
            Attr attrFType = doc.createAttribute("fType");
            attrFType.setValue("0");
            opts.setAttributeNode(attrFType);
            Attr attrICount = doc.createAttribute("iCount");
            attrICount.setValue("0");
            opts.setAttributeNode(attrICount);
            Attr attrIType = doc.createAttribute("iType");
            attrIType.setValue("0");
            opts.setAttributeNode(attrIType);
            Attr attrPCount = doc.createAttribute("pCount");
            attrPCount.setValue("0");
            opts.setAttributeNode(attrPCount);
            Attr attrPType = doc.createAttribute("pType");
            attrPType.setValue("0");
            opts.setAttributeNode(attrPType);
            Attr attrFormat = doc.createAttribute("format");
            attrFormat.setValue("0");
            opts.setAttributeNode(attrFormat);
            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            opts.setAttributeNode(attrPidVer);
            Attr attrTimeout = doc.createAttribute("timeout");
            attrTimeout.setValue("20000");
            opts.setAttributeNode(attrTimeout);
            Attr attrEnv = doc.createAttribute("env");
            attrEnv.setValue(env);
            opts.setAttributeNode(attrEnv);
            Attr attrPosh = doc.createAttribute("posh");
            attrPosh.setValue("UNKNOWN");
            opts.setAttributeNode(attrPosh);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            showAlertDialog("EXCEPTION- " + e.getMessage() + "EXCEPTION");
        }
        return "";
    }

    /**
     * Builds the options for request code 23: Opts has fCount, fType, format, pidVer, timeout,
     * env, an empty wadh and posh, with no iCount, iType, pCount or pType, followed by an empty
     * Demo and an empty CustOpts. No standalone output property is set. Errors end in an alert and
     * an empty string.
     */
    private String getMorphoPIDOptions() {
        try {
            String env = environmentType;
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            // Pid options
            Element pidOptions = doc.createElement("PidOptions");
            doc.appendChild(pidOptions);
            // Pid options - Opts
            Element opts = doc.createElement("Opts");
            pidOptions.appendChild(opts);

            Attr attrFCount = doc.createAttribute("fCount");
            attrFCount.setValue("1");
            opts.setAttributeNode(attrFCount);

            Attr attrFType = doc.createAttribute("fType");
            attrFType.setValue("0");
            opts.setAttributeNode(attrFType);

            Attr attrFormat = doc.createAttribute("format");
            attrFormat.setValue("0");
            opts.setAttributeNode(attrFormat);

            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            opts.setAttributeNode(attrPidVer);

            Attr attrTimeout = doc.createAttribute("timeout");
            attrTimeout.setValue("20000");
            opts.setAttributeNode(attrTimeout);

            Attr attrEnv = doc.createAttribute("env");
            attrEnv.setValue(env);
            opts.setAttributeNode(attrEnv);

            Attr attrWadh = doc.createAttribute("wadh");
            attrWadh.setValue("");
            opts.setAttributeNode(attrWadh);

            Attr attrPosh = doc.createAttribute("posh");
            attrPosh.setValue("UNKNOWN");
            opts.setAttributeNode(attrPosh);

            // Pid options - Demo
            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            pidOptions.appendChild(demo);
            // Pid options - CustOpts
            Element customOpts = doc.createElement("CustOpts");
            pidOptions.appendChild(customOpts);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            showAlertDialog("EXCEPTION- " + e.getMessage() + "EXCEPTION");
        }
        return "";
    }

    /**
     * Builds the options for request code 24, identical to the request-code-23 builder except that
     * Opts has no wadh attribute.
     */
    private String createSecuzenPidOptXML() {
        try {
            String env = environmentType;
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);

            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            // Pid options
            Element pidOptions = doc.createElement("PidOptions");
            doc.appendChild(pidOptions);
            // Pid options - Opts
            Element opts = doc.createElement("Opts");
            pidOptions.appendChild(opts);

            Attr attrFCount = doc.createAttribute("fCount");
            attrFCount.setValue("1");
            opts.setAttributeNode(attrFCount);

            Attr attrFType = doc.createAttribute("fType");
            attrFType.setValue("0");
            opts.setAttributeNode(attrFType);

            Attr attrFormat = doc.createAttribute("format");
            attrFormat.setValue("0");
            opts.setAttributeNode(attrFormat);

            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            opts.setAttributeNode(attrPidVer);

            Attr attrTimeout = doc.createAttribute("timeout");
            attrTimeout.setValue("20000");
            opts.setAttributeNode(attrTimeout);

            Attr attrEnv = doc.createAttribute("env");
            attrEnv.setValue(env);
            opts.setAttributeNode(attrEnv);

            Attr attrPosh = doc.createAttribute("posh");
            attrPosh.setValue("UNKNOWN");
            opts.setAttributeNode(attrPosh);


            // Pid options - Demo
            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            pidOptions.appendChild(demo);
            // Pid options - CustOpts
            Element customOpts = doc.createElement("CustOpts");
            pidOptions.appendChild(customOpts);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            showAlertDialog("EXCEPTION- " + e.getMessage() + "EXCEPTION");
        }
        return "";
    }


    /**
     * Handles the result of the capture started in requestScannerData. Offline, the result is
     * dropped with an alert. A null data intent, or a result other than RESULT_OK, ends with at
     * most one alert. Request codes of 100 and above show the RD service and device info. Codes 21
     * to 24 share one parse: PID_DATA is converted from XML to JSON, and an errCode of "0" in Resp
     * opens the confirmation, while any other code is shown with errInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the result is read, so a capture that returns while offline is discarded,
        // and captureStarted stays true.
        if (CommonFunctions.isInternetAvailable(AepsAuthenication.this)) {
            try {
                // With no data intent the outcome depends on the request code and resultCode
                // alone; a resultCode other than OK or CANCELED shows nothing.
                if (data == null) {
                    if (requestCode == 3) {
                        showAlertDialog("No change in setting! " + "Message");
                    } else if (resultCode == Activity.RESULT_OK) {
                        showAlertDialog("Scan Data Missing! " + "Message");
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        showAlertDialog("Scan Failed/Aborted! " + "Message");
                    }
                    return;
                }
                super.onActivityResult(requestCode, resultCode, data);
                // A result code other than OK and CANCELED returns without any alert.
                if (resultCode != Activity.RESULT_OK) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        showAlertDialog("Scan Failed/Aborted! " + "CAPTURE RESULT");
                    }
                    return;
                }
                // RD service and device info results
                if (requestCode >= 100) {
                    String result = data.getStringExtra("RD_SERVICE_INFO");
                    if (result != null) {
                        showAlertDialog(result + " RD SERVICE INFO XML");
                    } else {
                        showAlertDialog("NULL STRING RETURNED RD SERVICE INFO XML");
                    }

                    result = data.getStringExtra("DEVICE_INFO");
                    if (result != null) {
                        showAlertDialog(result + " DEVICE INFO XML");
                    } else {
                        showAlertDialog("NULL STRING RETURNED DEVICE INFO XML");
                    }
                    return;
                }


                // Startek
                if (requestCode == 21) {
                    if (data == null) {
                        return;
                    }
                    try {
                        // The RD service's PID XML; this same unmodified string is later sent to
                        // the server as xmlData.
                        String result = data.getStringExtra("PID_DATA");
                        if (result != null) {
                            // getJSONObject throws when the root element is not PidData, which
                            // lands in the catch below as a deserialisation alert.
                            JSONObject jsonObj = XML.toJSONObject(result).getJSONObject("PidData");

                            // When PidData has no Resp element, no dialog is opened and nothing
                            // new is shown.
                            if (jsonObj.has("Resp")) {
                                JSONObject resp = jsonObj.getJSONObject("Resp");

                                // Only an errCode of "0" counts as success; any other value is
                                // shown together with errInfo.
                                if (resp.getString("errCode").equals("0")) {
                                    showConfirmationDialog(result);
                                } else {
                                    // The message reads "Failure", "Issue with biometric device",
                                    // then "Error Code:(<errCode>)" and the errInfo text, one per
                                    // line.
                                    showAlertDialog("Failure" + "\n" + "Issue with biometric device" + "\n" +
                                            "Error Code:(" + resp.getString("errCode") + ")" + "\n Error Msg: " + resp.getString("errInfo"));
                                }
                            }
                        } else {
                            showAlertDialog("NULL STRING RETURNED Failure");
                        }
                    } catch (Exception e) {
                        // The exception's toString, class name included, is put into the alert.
                        showAlertDialog("Error while deserialze pid data " + e + " Failure");
                    }
                    // Mantra
                } else if (requestCode == 22) {
                    if (data == null) {
                        return;
                    }
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        if (result != null) {
                            JSONObject jsonObj = XML.toJSONObject(result).getJSONObject("PidData");

                            if (jsonObj.has("Resp")) {
                                JSONObject resp = jsonObj.getJSONObject("Resp");

                                if (resp.getString("errCode").equals("0")) {
                                    showConfirmationDialog(result);
                                } else {
                                    showAlertDialog("Failure" + "\n" + "Issue with biometric device" + "\n" +
                                            "Error Code:(" + resp.getString("errCode") + ")" + "\n Error Msg: " + resp.getString("errInfo"));
                                }
                            }
                        } else {
                            showAlertDialog("NULL STRING RETURNED Failure");
                        }
                    } catch (Exception e) {
                        showAlertDialog("Error while deserialze pid data " + e + " Failure");
                    }
                    //Morpho
                } else if (requestCode == 23) {
                    if (data == null) {
                        return;
                    }
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        if (result != null) {
                            JSONObject jsonObj = XML.toJSONObject(result).getJSONObject("PidData");

                            if (jsonObj.has("Resp")) {
                                JSONObject resp = jsonObj.getJSONObject("Resp");

                                if (resp.getString("errCode").equals("0")) {
                                    showConfirmationDialog(result);
                                } else {
                                    showAlertDialog("Failure" + "\n" + "Issue with biometric device" + "\n" +
                                            "Error Code:(" + resp.getString("errCode") + ")" + "\n Error Msg: " + resp.getString("errInfo"));
                                }
                            }
                        } else {
                            showAlertDialog("NULL STRING RETURNED Failure");
                        }
                    } catch (Exception e) {
                        showAlertDialog("Error while deserialze pid data " + e + " Failure");
                    }
                    //Secuzen
                } else if (requestCode == 24) {
                    if (data == null) {
                        return;
                    }
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        if (result != null) {
                            JSONObject jsonObj = XML.toJSONObject(result).getJSONObject("PidData");

                            if (jsonObj.has("Resp")) {
                                JSONObject resp = jsonObj.getJSONObject("Resp");

                                if (resp.getString("errCode").equals("0")) {
                                    showConfirmationDialog(result);
                                } else {
                                    showAlertDialog("Failure" + "\n" + "Issue with biometric device" + "\n" +
                                            "Error Code:(" + resp.getString("errCode") + ")" + "\n Error Msg: " + resp.getString("errInfo"));
                                }
                            }
                        } else {
                            showAlertDialog("NULL STRING RETURNED Failure");
                        }
                    } catch (Exception e) {
                        showAlertDialog("Error while deserialze pid data " + e + " Failure");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showAlertDialog("Error:-" + e.getMessage() + " EXCEPTION");
            }
        } else {
            showAlertDialog("Internet is not available.Try Again !");
        }
    }

    /**
     * Shows a non-cancelable Success dialog for a capture that returned errCode "0". Authenicate
     * posts the inputs and the captured xmlData to the transaction endpoint a second later, then
     * finishes with result code 1 and a "success" extra, or with -1 and "statusCode" and "error"
     * extras. Cancel finishes with no result set.
     */
    private void showConfirmationDialog(String xmlData) throws JSONException {
        // Logs only whether PID data is present, not its content.
        CommonFunctions.showLog(AepsAuthenication.class, " xml data " + (xmlData != null ? "<present>" : "NULL"));
        CommonFunctions.hideKeyboard(AepsAuthenication.this);
        // Closes the progress dialog left open since aepsRequestInit.
        CommonFunctions.hideProgressDialog();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AepsAuthenication.this);
        // Back and outside touches do not dismiss it, so the user must choose a button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Success");
        dialogBuilder.setMessage("Finger data captured successfully.\nClick Authenicate to proceed or cancel to abort transaction");
        dialogBuilder.setPositiveButton("Authenicate", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int whichButton) {
                // Connectivity is checked again at the moment of the click.
                if (CommonFunctions.isInternetAvailable(AepsAuthenication.this)) {
                    CommonFunctions.showProgressDialog(AepsAuthenication.this);
                    CommonFunctions.changeProgressText("Authenication processing...data validating...Please wait", 100);
                    // The request is built a second after the click, while the progress text above
                    // is showing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // All fields go into the model first and the body and headers are
                                // read back from its getters.
                                AuthenicationRequestModel requestModel = new AuthenicationRequestModel();
                                JSONObject body = new JSONObject();
                                Map<String, String> headers = new HashMap<String, String>();
                                CallApiRequest apiRequest = new CallApiRequest();
                                requestModel.setLatitude(latitude);
                                requestModel.setLongitude(longitude);
                                requestModel.setToken(token);
                                requestModel.setMobile(mobile);
                                requestModel.setAmount(amount);
                                requestModel.setDeviceType(deviceType);
                                requestModel.setAadharNumber(aadharNumber);
                                requestModel.setOwnerId(ownerId);
                                requestModel.setOwnerType(ownerType);
                                requestModel.setProductId(productId);
                                requestModel.setBankName(bankName);
                                requestModel.setAepsTxnType(aepsTxnType);
                                requestModel.setPaymentMode(paymentMode);
                                requestModel.setXmlData(xmlData);
                                // serverName is used as a plain prefix, with no separator added.
                                String url = serverName + "megatron/app/aeps/sl/aepstransaction";
                                body.put("mobile", requestModel.getMobile());
                                body.put("amount", requestModel.getAmount());
                                // Upper-cased only in the request body; the deviceType field keeps
                                // the caller's casing.
                                body.put("deviceType", requestModel.getDeviceType().toUpperCase());
                                body.put("aadharNumber", requestModel.getAadharNumber());
                                body.put("ownerId", requestModel.getOwnerId());
                                body.put("ownerType", requestModel.getOwnerType());
                                // Either "6" or "30", as set in aepsRequestInit.
                                body.put("productId", requestModel.getProductId());
                                body.put("paymentMode", requestModel.getPaymentMode());
                                body.put("bankName", requestModel.getBankName());
                                // Sent as doubles, 0.0 when the launching intent had no location.
                                body.put("latitude", requestModel.getLatitude());
                                body.put("longitude", requestModel.getLongitude());
                                body.put("aepsTxnType", requestModel.getAepsTxnType());
                                body.put("xmlData", requestModel.getXmlData());
                                headers.put("Content-Type", "application/json");
                                // The token travels only in the auth-token header, never in the
                                // body.
                                headers.put("auth-token", requestModel.getToken());
                                headers.put("ownerId", requestModel.getOwnerId());
                                headers.put("ownerType", requestModel.getOwnerType());
                                // The class simple name is the tag that onDestroy cancels.
                                apiRequest.requestApi(AepsAuthenication.this, AepsAuthenication.class.getSimpleName(), url, Request.Method.POST, body, headers, new ResponseInterFace() {
                                    @Override
                                    public void onSuccess(String response) {
                                        CommonFunctions.showLog(Login.class, "success response  url " + url);
                                        CommonFunctions.hideProgressDialog();
                                        // The confirmation dialog stays open behind the progress
                                        // dialog until this point.
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.putExtra("success", response);
                                        // Result code 1 carries the raw response string; finish
                                        // hands control back to the launching activity.
                                        setResult(1, intent);
                                        finish();

                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        // errorResponse turns the Volley error into a map whose
                                        // "error" and "statusCode" entries are read below.
                                        Map<?, ?> stringObjectMap = CommonFunctions.errorResponse(error);
                                        CommonFunctions.showLog(Login.class, "error response  url " + url + " " + String.valueOf(stringObjectMap.get("error")) + " status Code " + String.valueOf(stringObjectMap.get("statusCode")));
                                        CommonFunctions.hideProgressDialog();
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        // The status code is read from the map as an Integer.
                                        intent.putExtra("statusCode", (Integer) stringObjectMap.get("statusCode"));
                                        intent.putExtra("error", String.valueOf(stringObjectMap.get("error")));
                                        // Result code -1 carries both error values back to the
                                        // caller.
                                        setResult(-1, intent);
                                        finish();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                showAlertDialog("Something went wrong. Check your inputs");
                            }
                        }
                    }, 1000);
                } else {
                    // When offline the dialog closes and an alert appears; the screen stays open
                    // and no request is made.
                    dialog.dismiss();
                    showAlertDialog("Internet is not available.Try Again !");
                }
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Finishes without setResult, so the caller receives the default cancelled result.
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Hides the progress dialog and any alert already shown by myHandlerThread, then shows msg, so
     * at most one alert from this class is visible and the latest message wins. Example: two
     * alerts raised in a row leave only the second on screen.
     */
    private void showAlertDialog(String msg) {
        CommonFunctions.hideProgressDialog();
        if (myHandlerThread.isShowDialog()) {
            myHandlerThread.hideDialog();
        }
        CommonFunctions.showLog(AepsAuthenication.class, String.valueOf(myHandlerThread.isShowDialog()));
        myHandlerThread.showDialog(AepsAuthenication.this, msg);
    }

}
