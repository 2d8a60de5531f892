// Stand-in for the fingerprint RD-service app and its USB scanner, not part of the app: see the class comment and the README.
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stand-in for the fingerprint RD-service app (Mantra, Morpho, Startek or Secugen) and its USB
 * scanner: answers a capture request ("in.gov.uidai.rdservice.fp.CAPTURE") with the PID_DATA XML
 * the vendor app returns for its PID_OPTIONS. The PID block is not encrypted here; the Hmac is its
 * SHA-256, which the provider stand-in checks. The host (Robolectric) gives the USB device, the
 * installed vendor package and the activity result; this class makes the result's data.
 */
public class RdServiceStandIn {

    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";

    /** Each vendor app's package and its device provider id. */
    public static final Map<String, String> VENDORS = new LinkedHashMap<>();

    static {
        VENDORS.put("com.acpl.registersdk", "STARTEK.ACPL");
        VENDORS.put("com.mantra.rdservice", "MANTRA.MSIPL");
        VENDORS.put("com.scl.rdservice", "MORPHO.SMART");
        VENDORS.put("com.secugen.rdservice", "SECUGEN.SGI");
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The PID_DATA of one capture by the vendor app of the package. With no finger on the scanner
     * the capture times out (errCode 700); options it cannot read give errCode 100.
     */
    public static String pidData(String vendorPackage, String pidOptions, boolean fingerPlaced) throws Exception {
        Element opts;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(pidOptions.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            opts = (Element) root.getElementsByTagName("Opts").item(0);
            if (!root.getTagName().equals("PidOptions") || Integer.parseInt(opts.getAttribute("fCount")) < 1
                    || !opts.getAttribute("format").equals("0") || opts.getAttribute("env").isEmpty()) {
                opts = null;
            }
        } catch (Exception e) {
            opts = null;
        }
        if (opts == null) {
            return "<PidData><Resp errCode=\"100\" errInfo=\"Invalid PidOptions input\" fCount=\"0\" fType=\"0\" nmPoints=\"0\" qScore=\"0\"/></PidData>";
        }
        if (!fingerPlaced) {
            return "<PidData><Resp errCode=\"700\" errInfo=\"Capture timed out\" fCount=\"0\" fType=\"0\" nmPoints=\"0\" qScore=\"0\"/></PidData>";
        }
        byte[] minutiae = new byte[48];
        RANDOM.nextBytes(minutiae);
        byte[] skey = new byte[32];
        RANDOM.nextBytes(skey);
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        byte[] block = ("<Pid ts=\"" + ts + "\" ver=\"" + opts.getAttribute("pidVer") + "\"><Bios><Bio type=\"FMR\" posh=\""
                + opts.getAttribute("posh") + "\">" + Base64.getEncoder().encodeToString(minutiae) + "</Bio></Bios></Pid>")
                .getBytes(StandardCharsets.UTF_8);
        String dpId = VENDORS.get(vendorPackage);
        return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + opts.getAttribute("fCount")
                + "\" fType=\"" + opts.getAttribute("fType") + "\" nmPoints=\"36\" qScore=\"78\"/>"
                + "<DeviceInfo dpId=\"" + dpId + "\" rdsId=\"" + dpId + ".AND.001\" rdsVer=\"1.0.4\" mi=\"" + dpId.split("\\.")[0]
                + "-FP1\" mc=\"" + Base64.getEncoder().encodeToString(skey) + "\" dc=\"" + UUID.randomUUID() + "\"/>"
                + "<Skey ci=\"20291231\">" + Base64.getEncoder().encodeToString(skey) + "</Skey>"
                + "<Hmac>" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(block)) + "</Hmac>"
                + "<Data type=\"X\">" + Base64.getEncoder().encodeToString(block) + "</Data></PidData>";
    }
}
