/*
 * Asks for command type 302 with an empty request body and parses the reply into a title row and
 * record rows, counting the records in m_iRecordNum. The reply header carries only a record count
 * and a record length, with no column indexes.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.StreamUtil;
import com.lthj.stock.trade.NumberPadder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdQueryMoney extends ExchCommand
{
    /**
     * Holds the 3-character status first; when that is 0 it ends as the number of record lines
     * parsed.
     */
    public int m_iRecordNum;
    public Vector m_vecData;
    public Vector m_vecTitle;
    public Vector m_vecRec;

    public int h_recordNum;
    public int h_recordLen;

    public CmdQueryMoney()
    {
        //设置命令类型
        this.cmdType = 302;
        //设置数据是否可以缓存
        this.setFlag(true);
    }

    /**
     * The request has no body fields, so nothing is written.
     */
    @Override
    public void packBody(DataOutputStream dos)
    {
    }

    @Override
    public void unpackBody(DataInputStream dis) throws IOException
    {
        String strTmp;
        int iChrLen;
        int iDataLen;
        m_iRecordNum = Integer.parseInt(StreamUtil.readString(dis, 3, false));

        if (m_iRecordNum == 0)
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
                    //#recordnum|reclen
                    //#title1|title2|
                    //#value|value|
                    iChrLen = strTmp.indexOf('|');
                    // The header is recordnum|reclen| and the rest of its line is skipped; the
                    // title row is the next line.
                    h_recordNum = Integer.parseInt(strTmp.substring(0, iChrLen));
                    if (iChrLen < 0)
                        return;
                        
                    strTmp = strTmp.substring(iChrLen + 1);
                    iChrLen = strTmp.indexOf('|');
                    h_recordLen = Integer.parseInt(strTmp.substring(0, iChrLen));
                    if (iChrLen < 0)
                        return;
                        
                    strTmp = strTmp.substring(iChrLen + 1);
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
                    // Each \r\n-terminated line adds one record and increments m_iRecordNum, which
                    // was 0 to enter this branch; e.g. two record lines leave it at 2. A final
                    // line without \r\n is not counted.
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
                        m_iRecordNum++;
                    }
                }
            }
        }
    }
}
