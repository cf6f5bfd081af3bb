/*
 * Sends command type 631 with an imsi field taken from the shared AppState instance and a fixed
 * javaver field, then parses the reply into one '|'-split vector. Its data is marked not
 * cacheable.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.StreamUtil;
import com.lthj.stock.trade.NumberPadder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdStockMer extends ExchCommand
{
  public Vector m_vecData;
  public int m_sRecordNum;
  public String m_merCount;

  public CmdStockMer()
  {
    //设置命令类型
    this.cmdType = 631;
    //设置数据是否可以缓存
    this.setFlag(false);
  }


  @Override
  public void packBody(DataOutputStream dos) throws IOException{
    // The imsi value is written into 15 bytes, and javaver is the fixed 4-character "0002".
    StreamUtil.writeString(dos,"imsi:",5);
    StreamUtil.writeString(dos,AppState.getInstance().imsi,15);
    StreamUtil.writeString(dos,"#",1);
    StreamUtil.writeString(dos,"javaver:",8);
    StreamUtil.writeString(dos,"0002",4);
    StreamUtil.writeString(dos,"#",1);
  }

  @Override
  public void unpackBody(DataInputStream dis)
  {
    try{
      // The count is read as a binary short, not as the 3-character text the other commands read.
      m_sRecordNum=dis.readShort();
      // Reads the number of bytes available() reports minus 16, leaving those last 16 unread;
      // available() is only an estimate of what can be read without blocking.
      byte[] inData=StreamUtil.readBytes(dis, dis.available() - 16);
      String strTmp=new String(inData,"UTF-8");
      m_vecData = new Vector();
      m_vecData = NumberPadder.split(strTmp, '|');
    } catch(Exception e1) {
      // Any exception is logged and swallowed, so fields read before the failure keep their
      // values.
      Logger.log("---cmd-StockMer--unpackBody="+e1);
    }
  }
}
