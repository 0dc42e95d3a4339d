package com.tormefen.xmprint.constant;

import com.tormefen.xmservice.domain.RequestURL;

/**
 * App-wide names (preference file and keys, request codes) and the values screens hand to each
 * other.
 */
public class Constant {
    /** The preferences file of the app's settings, and its keys. */
    public static String spJalroDexXmlName = "jalrodex";
    public static String spUserId = "userId";
    public static String spPhone = "phone";
    public static String spStationId = "stationId";
    public static String spStationName = "stationName";
    public static String spPrinterName = "printerName";
    public static String spPrinterDevsn = "printerDevsn";
    public static String spPrintCode = "printCode";
    public static String spWXlogin = "wxLogin";
    public static String isFirstGuide = "isFirstGuide";

    /** The printable file types, by extension. */
    public static String[] fileFormat = {".doc", ".docx", ".wps", ".xls", ".xlsx", ".et", ".ppt", ".pptx",
            ".dps", ".pdf", ".txt", ".jpg", ".png"};

    /** A file shared from another app, waiting for login; "" when none. */
    public static String path = "";
    /** Where a picked file goes: 1 print, 2 the document library. */
    public static int uploadNewFile = 1;
    public static String isPaySuccess = "";
    /** "pay" while PayCheckActivity waits for a WeChat Pay result. */
    public static String isCheckPay = "";
    /** The recharge amount chosen, in fen. */
    public static String chooseMoney = "";
    /** The pay channel chosen: "1" WeChat, "2" Alipay. */
    public static String chooseStyle = "";
    /** How a document preview is opened: 1 by its MD5, 2 by its bean. */
    public static int from;
    /** Why the map is opened: 0 to choose a printer for an order, 1 to look at print points. */
    public static int requestType;
    /** The ID-card camera's side: 1 front, 2 back, 3 household register, 4 other card. */
    public static int imageType;
    /** File name of a scanned A4 page. */
    public static String IDENTITY = "identity";
    public static String INVITE_H5 = RequestURL.baseHtmlUrl + "invite";

    public static final int REQUEST_CLIP_IMAGE = 2001;
    public static final int REQUEST_TAKE_PHOTO = 2002;
}
