/*
 * Builds the request body for command type 305 and parses its text reply into column indexes, a
 * title row and record rows. packBody writes label:value# fields for stock code, order serial,
 * start and end dates, then a raw query-type byte. unpackBody reads a status, and only when it is
 * zero reads a length-prefixed UTF-8 block. The parsed results are left in public fields for the
 * caller to read after unpacking.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.StreamUtil;
import com.lthj.stock.trade.NumberPadder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdQueryEntrust extends ExchCommand
{
    public static final int ROW_NUM = 14; //每页显示14行

    //请求包
    public String m_strBegDate;
    public String m_strEndDate;
    public String m_strStockCode;
    public byte m_bQueryType;
    public String m_strEntSerial;

    //应答包
    public short m_sRecordNum;
    public int h_recordNum;
    public int h_recordLen;
    public Vector m_vecData;
    public Vector m_vecTitle;
    public Vector m_vecRec;

    /**
     * Holds the four mandatory column indexes from the reply header; its length of 4 matches the
     * loop count in unpackBody.
     */
    public int[] m_iIndex;

    /**
     * Both are set to -1 when the reply header ends right after the four mandatory indexes.
     */
    public int m_iStockAccntIndex;
    public int m_iStatusIndex;

    public CmdQueryEntrust()
    {
        //设置命令类型
        this.cmdType = 305;
        m_iIndex = new int[4];
        //设置数据是否可以缓存
        this.setFlag(true);
    }

    @Override
    public void packBody(DataOutputStream dos) throws IOException
    {
        String temp = null;

        // Each field goes out as a fixed-width label, a value formatted to the width written after
        // it, and a '#' terminator; each label's byte count equals its length, e.g. "stkcode:" is
        // 8 characters.
        temp = m_strStockCode;
        temp = this.formatField(temp, 8, (byte)0x20, 2);
        StreamUtil.writeString(dos, "stkcode:", 8);
        StreamUtil.writeString(dos, temp, 8);
        StreamUtil.writeString(dos, "#", 1);

        temp = m_strEntSerial;
        temp = this.formatField(temp, 10, (byte)0x20, 2);
        StreamUtil.writeString(dos, "ordersno:", 9);
        StreamUtil.writeString(dos, temp, 10);
        StreamUtil.writeString(dos, "#", 1);

        temp = m_strBegDate;
        // Dates use fill byte 0x30 (ASCII '0') and mode 3, while the text fields use 0x20 (ASCII
        // space) and mode 2.
        temp = this.formatField(temp, 8, (byte)0x30, 3);
        Logger.log("this.m_strBegDate:" + temp);

        StreamUtil.writeString(dos, "strdate:", 8);
        StreamUtil.writeString(dos, temp, 8);
        StreamUtil.writeString(dos, "#", 1);

        temp = m_strEndDate;
        temp = this.formatField(temp, 8, (byte)0x30, 3);
        Logger.log("this.m_strEndDate:" + temp);
        StreamUtil.writeString(dos, "enddate:", 8);
        StreamUtil.writeString(dos, temp, 8);
        StreamUtil.writeString(dos, "#", 1);

        // The query type is sent as one raw byte, not as formatted text.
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

        // A 3-character numeric status; only 0 leads to a payload, and any other value leaves the
        // reply fields untouched. Non-numeric text throws NumberFormatException out of this
        // method.
        m_sRecordNum = Short.parseShort(StreamUtil.readString(dis, 3, false));

        if (m_sRecordNum == 0)
        {
            // Next comes a 4-character byte count for the UTF-8 payload; with 0 nothing more is
            // read.
            iDataLen = Integer.parseInt(StreamUtil.readString(dis, 4, false));
            
            if (iDataLen > 0)
            {
                //读取后续数据
                byte[] inData = StreamUtil.readBytes(dis, iDataLen);
                strTmp = new String(inData, "UTF-8");
                if (strTmp.length() > 0)
                {
                    // 原始数据包
                    //recordnum|reclen|四个列索引|[股东账号索引|状态索引|]\r\n
                    //...\r\n
                    //标题行\r\n
                    //记录行\r\n

                    iChrLen = strTmp.indexOf('|');
                    // Header fields are '|'-terminated and consumed left to right, each substring
                    // dropping the field and its separator.
                    h_recordNum = Integer.parseInt(strTmp.substring(0, iChrLen));
                    if (iChrLen < 0)
                        return;

                    strTmp = strTmp.substring(iChrLen + 1);
                    iChrLen = strTmp.indexOf('|');

                    h_recordLen = Integer.parseInt(strTmp.substring(0, iChrLen));
                    if (iChrLen < 0)
                        return;

                    strTmp = strTmp.substring(iChrLen + 1);

                    // Reads exactly four indexes into m_iIndex; a missing '|' stops parsing with
                    // the earlier fields already set.
                    for (int i = 0; i < 4; i ++)
                    {
                        iChrLen = strTmp.indexOf('|');
                        if (iChrLen < 0)
                            return;

                        String strItem = strTmp.substring(0, iChrLen);
                        m_iIndex[i] = Integer.parseInt(strItem);

                        strTmp = strTmp.substring(iChrLen + 1);
                    }

                    // A '\r' right after the fourth index means neither optional field is present.
                    // Otherwise the account index is read, and the status index follows only if
                    // another value comes before '\r'. E.g. "...|5|\r\n" gives -1 and -1,
                    // "...|5|7|\r\n" gives 7 and -1.
                    if (strTmp.charAt(0) == '\r')
                    {
                        m_iStockAccntIndex = -1;
                        m_iStatusIndex = -1;
                    }
                    else
                    {
                        iChrLen = strTmp.indexOf('|');
                        if (iChrLen < 0)
                            return;
                            
                        String strItem = strTmp.substring(0, iChrLen);
                        m_iStockAccntIndex = Integer.parseInt(strItem);
                        strTmp = strTmp.substring(iChrLen + 1);

                        if (strTmp.charAt(0) == '\r')
                        {
                            m_iStatusIndex = -1;
                        }
                        else
                        {
                            iChrLen = strTmp.indexOf('|');
                            if (iChrLen < 0)
                                return;
                                
                            strItem = strTmp.substring(0, iChrLen);
                            m_iStatusIndex = Integer.parseInt(strItem);
                            strTmp = strTmp.substring(iChrLen + 1);
                        }
                    }

                    // Skips the rest of the header line, so the title row is the line right after
                    // the header.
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
                    // Created only once the title row is found; an early return leaves m_vecData
                    // as it was, null on a fresh object.
                    m_vecData = new Vector<Object>();

                    // Each line ending in \r\n becomes one record vector split on '|'; text after
                    // the last \r\n is dropped. E.g. "3|60|0|2|4|5|\r\nT1|T2\r\nA|B\r\n" yields
                    // m_iIndex {0,2,4,5}, both optional indexes -1, title [T1, T2] and one record
                    // [A, B].
                    while (true)
                    {
                        // 记录行
                        iChrLen = strTmp.indexOf("\r\n");
                        
                        if (iChrLen < 0)
                            break;
                        
                        Vector vecRec = NumberPadder.split(strTmp.substring(0, iChrLen), '|');
                        m_vecData.addElement(vecRec);
                        strTmp = strTmp.substring(iChrLen + 2);
                    }
                }
            }
        }
    }
}
