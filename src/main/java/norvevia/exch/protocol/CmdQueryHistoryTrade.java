/*
 * Builds the request body for command type 307 and parses the reply into record metadata, five
 * column indexes, a title row and record rows. packBody sends start date, end date, stock code and
 * a raw query-type byte as label:value# fields. unpackBody follows the same status, length and
 * UTF-8 payload scheme as the other query commands, but with its own header layout.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.StreamUtil;
import com.lthj.stock.trade.NumberPadder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdQueryHistoryTrade extends ExchCommand
{
    public static final int ROW_NUM = 11; //每页显示数量

    //请求包

    public String m_strBegDate = "";
    public String m_strEndDate = "";
    public String m_strStockCode = "";
    public byte m_bQueryType = 49;

    //应答包
    public short m_sRecordNum;
    public int h_recordNum;
    public int h_recordLen;
    public Vector m_vecData;
    public Vector m_vecTitle;
    public Vector m_vecRec;

    /**
     * Column positions read from the reply header; price and count are -1 when the header omits
     * them.
     */
    public int m_iStkCodeIndex;
    public int m_iDirIndex;
    public int m_iContrIndex;
    public int m_iStkPriceIndex;
    public int m_iStkCountIndex;

    public CmdQueryHistoryTrade()
    {
        //设置命令类型
        this.cmdType = 307;

        //设置数据是否可以缓存
        this.setFlag(true);
    }

    @Override
    public void packBody(DataOutputStream dos) throws IOException
    {
        String temp = null;

        // Fields are written in this order: dates, stock code, query type, each as a label, a
        // fixed-width value and '#'.
        temp = m_strBegDate;
        // Dates use fill byte 0x30 (ASCII '0') and mode 3; the stock code uses 0x20 (ASCII space)
        // and mode 2.
        temp = this.formatField(temp, 8, (byte)0x30, 3);
        StreamUtil.writeString(dos, "strdate:", 8);
        StreamUtil.writeString(dos, temp, 8);
        StreamUtil.writeString(dos, "#", 1);

        temp = m_strEndDate;
        temp = this.formatField(temp, 8, (byte)0x30, 3);
        StreamUtil.writeString(dos, "enddate:", 8);
        StreamUtil.writeString(dos, temp, 8);
        StreamUtil.writeString(dos, "#", 1);

        temp = m_strStockCode;
        temp = this.formatField(temp, 8, (byte)0x20, 2);
        StreamUtil.writeString(dos, "stkcode:", 8);
        StreamUtil.writeString(dos, temp, 8);
        StreamUtil.writeString(dos, "#", 1);

        StreamUtil.writeString(dos, "querytype:", 10);
        dos.writeByte(m_bQueryType);

        StreamUtil.writeString(dos, "#", 1);
    }

    @Override
    public void unpackBody(DataInputStream dis) throws IOException
    {
        String strTmp;
        int iChrLen;
        int iDataLen;

        // Only status 0 is followed by a 4-character payload length and the payload; any other
        // status leaves every reply field unchanged.
        m_sRecordNum = Short.parseShort(StreamUtil.readString(dis, 3, false));
        if (m_sRecordNum == 0)
        {
            iDataLen = Integer.parseInt(StreamUtil.readString(dis, 4, false));
            if (iDataLen > 0)
            {

                //读取后续数据
                byte[] inData = StreamUtil.readBytes(dis, iDataLen);
                strTmp = new String(inData, "UTF-8");
                if (strTmp.length() > 0)
                {
                    // 原始数据包
                    //#recordlen|recordnum|stdcodeindex|direcindex|control
                    // indexstkpreindex|stkcountindex
                    //#title|title
                    //#value|value
                    //#value|value

                    iChrLen = strTmp.indexOf('|');
                    // This header begins with the record length and then the record count, the
                    // reverse of CmdQueryEntrust.
                    h_recordLen = Integer.parseInt(strTmp.substring(0, iChrLen));
                    if (iChrLen < 0)
                        return;

                    strTmp = strTmp.substring(iChrLen + 1);
                    iChrLen = strTmp.indexOf('|');
                    h_recordNum = Integer.parseInt(strTmp.substring(0, iChrLen));
                    if (iChrLen < 0)
                        return;

                    // The stock code, direction and third index are mandatory; a missing '|'
                    // returns with the earlier indexes already stored.
                    strTmp = strTmp.substring(iChrLen + 1);
                    iChrLen = strTmp.indexOf('|');
                    if (iChrLen < 0)
                        return;

                    String strItem = strTmp.substring(0, iChrLen);
                    m_iStkCodeIndex = Integer.parseInt(strItem);
                    strTmp = strTmp.substring(iChrLen + 1);
                    iChrLen = strTmp.indexOf('|');
                    if (iChrLen < 0)
                        return;

                    strItem = strTmp.substring(0, iChrLen);
                    m_iDirIndex = Integer.parseInt(strItem);
                    strTmp = strTmp.substring(iChrLen + 1);
                    iChrLen = strTmp.indexOf('|');
                    if (iChrLen < 0)
                        return;

                    strItem = strTmp.substring(0, iChrLen);
                    m_iContrIndex = Integer.parseInt(strItem);
                    strTmp = strTmp.substring(iChrLen + 1);

                    // Price and count indexes come as a pair. A '\r' right after the third index
                    // sets both to -1; otherwise both must be present. E.g. "80|3|0|1|2|\r\n"
                    // gives -1, -1, and "80|3|0|1|2|3|4|\r\n" gives 3 and 4.
                    if (strTmp.charAt(0) == '\r')
                    {
                        m_iStkPriceIndex = -1;
                        m_iStkCountIndex = -1;
                    }
                    else
                    {
                        iChrLen = strTmp.indexOf('|');
                        if (iChrLen < 0)
                            return;

                        strItem = strTmp.substring(0, iChrLen);
                        m_iStkPriceIndex = Integer.parseInt(strItem);
                        strTmp = strTmp.substring(iChrLen + 1);
                        iChrLen = strTmp.indexOf('|');
                        if (iChrLen < 0)
                            return;

                        strItem = strTmp.substring(0, iChrLen);

                        m_iStkCountIndex = Integer.parseInt(strItem);
                        strTmp = strTmp.substring(iChrLen + 1);
                    }

                    // Skips the rest of the header line; the title row is the next line.
                    iChrLen = strTmp.indexOf("\r\n");

                    if (iChrLen < 0)
                        return;

                    strTmp = strTmp.substring(iChrLen + 2);
                    iChrLen = strTmp.indexOf("\r\n");
                    
                    if (iChrLen < 0)
                        return;
                    // 标题行
                    m_vecTitle = NumberPadder.split(strTmp.substring(0, iChrLen), '|');
                    strTmp = strTmp.substring(iChrLen + 2);

                    // Created only after the title row is found, so early returns leave m_vecData
                    // as it was.
                    m_vecData = new Vector<Object>();

                    while (true)
                    {
                        // 记录行

                        iChrLen = strTmp.indexOf("\r\n");
                        
                        if (iChrLen < 0)
                            break;
                            
                        Vector vecRec = NumberPadder.split(strTmp.substring(0, iChrLen), '|');
                        
                        // A null result from split is not added, so m_vecData holds only non-null
                        // record vectors.
                        if (vecRec != null)
                            m_vecData.addElement(vecRec);
                            
                        // A final line without a trailing \r\n is never parsed as a record.
                        strTmp = strTmp.substring(iChrLen + 2);
                    }

                }
            }
        }
    }
}
