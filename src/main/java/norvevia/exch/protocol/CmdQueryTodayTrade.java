/*
 * Builds the request body for command type 306 and parses its reply into five column indexes, a
 * title row and record rows. The request carries stock code, order serial, start and end dates and
 * a raw query-type byte as label:value# fields, in the same order as CmdQueryEntrust. The reply
 * header begins with the record count, then the record length, and uses the same index layout as
 * CmdQueryHistoryTrade, optional price and count included.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.StreamUtil;
import com.lthj.stock.trade.NumberPadder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdQueryTodayTrade extends ExchCommand
{
  public static final int ROW_NUM = 11; //每页显示数量

  //请求包
  public String m_strBegDate;
  public String m_strEndDate;
  public String m_strStockCode;
  public byte m_bQueryType;
  public String m_strEntSerial;

  //应答包
  public short m_parseType;
  public int h_recordNum;
  public int h_recordLen;
  public Vector m_vecData;
  public Vector m_vecTitle;
  public Vector m_vecRec;

  public int m_iStkCodeIndex;
  public int m_iDirIndex;
  public int m_iContrIndex;
  public int m_iStkPriceIndex;
  public int m_iStkCountIndex;

  public CmdQueryTodayTrade()
  {
    //设置命令类型
    this.cmdType = 306;
    
    //设置数据是否可以缓存
    this.setFlag(true);
  }

  @Override
  public void packBody(DataOutputStream dos) throws IOException
  {
    String temp = null;

    // Stock code and order serial use fill byte 0x20 (ASCII space), mode 2, with widths 8 and 10;
    // the label "ordersno:" is 9 bytes, matching its count.
    temp=this.m_strStockCode;
    temp = this.formatField(temp, 8, (byte) 0x20, 2);
    StreamUtil.writeString(dos,"stkcode:",8);
    StreamUtil.writeString(dos,temp,8);
    StreamUtil.writeString(dos,"#",1);

    temp=this.m_strEntSerial;
    temp = this.formatField(temp, 10, (byte) 0x20, 2);
    StreamUtil.writeString(dos,"ordersno:",9);
    StreamUtil.writeString(dos,temp,10);
    StreamUtil.writeString(dos,"#",1);

    temp = this.m_strBegDate;
    // Dates use fill byte 0x30 (ASCII '0') and mode 3.
    temp = this.formatField(temp, 8, (byte) 0x30, 3);
    StreamUtil.writeString(dos,"strdate:",8);
    StreamUtil.writeString(dos,temp,8);
    StreamUtil.writeString(dos,"#",1);

    temp = this.m_strEndDate;
    temp = this.formatField(temp, 8, (byte) 0x30, 3);
    StreamUtil.writeString(dos,"enddate:",8);
    StreamUtil.writeString(dos,temp,8);
    StreamUtil.writeString(dos,"#",1);

    // The query type is one raw byte after its label.
    StreamUtil.writeString(dos,"querytype:",10);
    dos.writeByte(m_bQueryType);

    StreamUtil.writeString(dos,"#",1);
  }

  @Override
  public void unpackBody(DataInputStream dis) throws IOException
  {
    String strTmp;
    int iChrLen;
    int iDataLen;

    m_parseType = Short.parseShort(StreamUtil.readString(dis,3,false));

    if (m_parseType == 0)
    {
      // A 4-character payload length; 0 ends parsing with nothing else changed.
      iDataLen = Integer.parseInt(StreamUtil.readString(dis,4,false));
      if (iDataLen > 0)
      {
        //读取后续数据
        byte[] inData=StreamUtil.readBytes(dis, iDataLen);
        strTmp = new String(inData, "UTF-8");

        if (strTmp.length() > 0)
        {
          // 原始数据包
          //#recordnum|recordlen
          //|stdcodeindex|direcindex|controlindex|stkpreinex
          //|stkcountindex
          //#title
          //|title
          //|title
          //#value|value|value|value|value|value
          //#value|value|value|value|value|value

          iChrLen = strTmp.indexOf('|');
          h_recordNum = Integer.parseInt(strTmp.substring(0, iChrLen));
          if (iChrLen < 0)
            return;

          strTmp = strTmp.substring(iChrLen + 1);
          iChrLen = strTmp.indexOf('|');
          h_recordLen = Integer.parseInt(strTmp.substring(0, iChrLen));

          if (iChrLen < 0)
            return;
          // Stock code, direction and the third index are required, read one '|'-terminated field
          // at a time.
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

          // A '\r' right after the third index means there is no price or count column, so both
          // are set to -1; otherwise both must follow. E.g. "2|50|0|1|2|3|4|\r\n" gives indexes 0,
          // 1, 2, 3, 4.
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

          m_vecData = new Vector<Object>();

          // Each \r\n-terminated line after the title becomes one record, and an unterminated tail
          // is dropped. m_vecData is only created after the title, so early returns leave it
          // unchanged.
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
