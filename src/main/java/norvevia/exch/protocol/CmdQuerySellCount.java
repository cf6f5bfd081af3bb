/*
 * Builds the request body for command type 303 and parses the reply into six column indexes, a
 * title row and record rows. packBody sends the query-type byte before the stock code, each as
 * label:value#. unpackBody reads a status and, only when it is 0, a length-prefixed UTF-8 payload
 * whose header has no optional fields.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.StreamUtil;
import com.lthj.stock.trade.NumberPadder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdQuerySellCount extends ExchCommand
{
    public byte m_bQueryType;
    public String m_strStockCode;
    public short m_sRecordNum;
    public int h_recordNum;
    public int h_recordLen;
    public Vector m_vecData;
    public Vector m_vecTitle;

    /**
     * Six mandatory column indexes from the reply header, sized to match the parse loop.
     */
    public int[] m_iIndex;

    public CmdQuerySellCount()
    {
        //设置命令类型
        this.cmdType = 303;
        m_iIndex = new int[6];
        //设置数据是否可以缓存
        this.setFlag(true);
    }

    @Override
    public void packBody(DataOutputStream dos) throws IOException
    {
        String temp = null;

        // The query type goes out first as one raw byte after its label, then the stock code
        // formatted to 8 characters with fill byte 0x20 (ASCII space).
        StreamUtil.writeString(dos, "querytype:", 10);
        dos.writeByte(m_bQueryType);
        StreamUtil.writeString(dos, "#", 1);

        temp = m_strStockCode;
        temp = this.formatField(temp, 8, (byte)0x20, 2);
        StreamUtil.writeString(dos, "stkcode:", 8);
        StreamUtil.writeString(dos, temp, 8);
        StreamUtil.writeString(dos, "#", 1);
    }

    @Override
    public void unpackBody(DataInputStream dis) throws IOException
    {
        String strTmp;
        int iChrLen;
        int iDataLen;

        // A non-zero status means no payload follows, and the reply fields keep their earlier
        // values. Non-numeric text throws NumberFormatException.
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
                    //#reclen|recordnum|六个列索引|
                    //#标题行
                    //#记录行
                    iChrLen = strTmp.indexOf('|');
                    // The header starts with the record length, then the record count.
                    h_recordLen = Integer.parseInt(strTmp.substring(0, iChrLen));
                    if (iChrLen < 0)
                        return;
                        
                    strTmp = strTmp.substring(iChrLen + 1);
                    iChrLen = strTmp.indexOf('|');
                    h_recordNum = Integer.parseInt(strTmp.substring(0, iChrLen));
                    if (iChrLen < 0)
                        return;
                        
                    strTmp = strTmp.substring(iChrLen + 1);
           
                    // All six indexes are required; if one lacks its '|', the method returns with
                    // the earlier ones stored and no title or data parsed.
                    for (int i = 0; i < 6; i ++)
                    {
                        iChrLen = strTmp.indexOf('|');
                        if (iChrLen < 0)
                            return;
                        String strItem = strTmp.substring(0, iChrLen);
                        m_iIndex[i] = Integer.parseInt(strItem);
            
                        strTmp = strTmp.substring(iChrLen + 1);
                    }
                    
                    // Skips whatever follows the sixth index on the header line. E.g.
                    // "40|2|0|1|2|3|4|5|\r\nT\r\nR\r\n" gives m_iIndex {0,1,2,3,4,5}, title [T]
                    // and one record [R].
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
                    // Created only after the title row; every \r\n-terminated line after it
                    // becomes one record.
                    m_vecData = new Vector<Object>();
                    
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
