package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * Print order details. Status codes skip 4 in their ordering, and 4 means an error.
 */
public class OrderInfo extends Message {
    public String id;
    public String orderNo;          //打印流水编码	string
    public String userId;           //用户编号	string

    //打印状态 1等待打印 2打印中 3打印成功  5全部退款  6部分退款 4异常
    public String printStatus;

    public String copyCount;        //打印份数	string
    public String pageNum;          //总页数	string
    public String pageCount;        //单份打印页数	string
    public String presentPage;      //已打印页数	string	废弃
    /**
     * Uses the same refund codes, 5 and 6, as printStatus.
     */
    public String payStatus ;         //支付状态1 未支付 2已支付  5全部退款  6部分退款
    public String fileUrl;          //云端文件地址	string
    public String fileName;         //文件名称	string
    public String serviceFee;       //打印服务费	string

    public String createTime;       //创建时间	string
    /**
     * In fen.
     */
    public String totalAmount;      //打印总费用，单位分	String

    public String md5;          //加密值
    /**
     * Both md5 and Md5 exist because the server key may use either case.
     */
    public String Md5;          //加密值

    public String serviceStationName;//服务站点名称	false	【必填】	String
    public String serviceStationId;  //服务站点编号	false	【必填】	String
    public String printStartPage;   //打印起始页	false	【必填】	String
    public String printEndPage;     //打印终止页	false	【必填】	String

    public String transferStatus;   //打印机转换状态
    //
    //wenKu 1 wenKu 0 scan 文库使用 打印预览  扫码使用 传 false
    public String isWenKu;

    //文档列表
    public List<DefaultDocList.docBean> docBeanList;

    public List<TaskList.taskBean> printTaskResponseBeanList;

    public printPriceResponseBean printPriceResponseBean;

    /**
     * Inner class holding price settings.
     */
    public class printPriceResponseBean{
        public String duplexType;			//是	双面打印：true；单面打印：false	String
        public String duplexTypeName;		//是	双面打印：true；单面打印：false	String
        public String strategyNo;			//是	彩色打印 ：1000；黑白打印：1001  String
        public String strategyNoName;		//是	关于打印参数的名称
        public String printColor;			//是	(彩色打印有下面两种，黑白打印不传){彩色（printColor）：1000；黑白（printColor）：1001	String
        public String printColorName;		//是	关于打印色彩的名称	String
        public String paperType;			//是	普通打印：1；照片打印：2	String
        public String paperTypeName;		//是	关于纸张名称	String
        public String printType;			//否	(paperType 为照片打印时)相片：1；证件照：2  String
        public String printTypeName;		//否	关于打印模式名称	String
        /**
         * Private with no accessor, so only reflection-based parsing can fill or read it.
         */
        private String printPrice;		//是	按什么条件去定价 廉价0；	正序2e；倒序1c	String
    }
}
