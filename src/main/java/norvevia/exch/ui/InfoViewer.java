/*
 * Finds and extracts parts of simple HTML-like text by plain string searching. HTML_FindElem gives
 * the start index of the n-th element that has a closing tag, HTML_GetAttrValue reads one
 * double-quoted attribute from the tag at that index, and HTML_GetElemContents returns an
 * element's inner text. That inner text is trimmed of spaces by trimFirEndSpace and then decoded
 * by analysisTransChar. All methods are static and keep no state.
 */
package norvevia.exch.ui;

public class InfoViewer
{
	/*
	 *  参数名称最大长度
	 */
	public static final int  E4E_PARAM_NAME_LEN = 6 ;
	
	/**
	 *  查找某段HTML中指定的元素(区分大小写)
	 */
	public static int HTML_FindElem(String szHtmlStr, String strElemName, int wElemOrder)
	{
		StringBuffer FindStr = new StringBuffer(7);
		StringBuffer FindEndStr = new StringBuffer(9);
		int wNameLen = strElemName.length();
		int i = 0;

		if (szHtmlStr.length() == 0 || wNameLen == 0)
			return -1;

		if(wElemOrder == -1)
			return -1;

		if (szHtmlStr.length() > 0)
		{
			// Matching is case-sensitive and by prefix, so the name "opt" also matches an
			// "<option" tag.
			FindStr.append('<');
			FindStr.append(strElemName);
			FindEndStr.append("</");
			FindEndStr.append(strElemName);
			FindEndStr.append(">");
			while(i<szHtmlStr.length())
			{
				int nIndex = -1;
				String szHtmlPartialStr = szHtmlStr.substring(i);
				
				nIndex = szHtmlPartialStr.indexOf( FindStr.toString() );
				if ( nIndex == -1 ) break;
				
				// The index just past "<" plus the name; the closing tag is searched for only from
				// here, so an opening tag with no later closing tag ends the search with -1.
				int nEndNameIndex = i + nIndex + wNameLen + 1;
				szHtmlPartialStr = szHtmlStr.substring(nEndNameIndex);				
				int nEndIndex = -1;
				nEndIndex = szHtmlPartialStr.indexOf( FindEndStr.toString() );
				if ( -1 == nEndIndex)
				{
					break;
				}
				if (wElemOrder == 0) return i + nIndex;
				// Jumps past the closing tag, whose length is the name length plus 3 for "</" and
				// ">". Example: in "<a>x</a><a>y</a>" with name "a" and order 1, the first pass
				// finds the close at 2 past index 2, sets i to 2+2+1+3=8, and the second pass
				// returns 8.
				i = nEndNameIndex+nEndIndex+wNameLen+3;
				wElemOrder--;

			}
		}
		else
			return -3;
		return -1;
	}
	
	/**
	 *  从指定位置取Tag中attribute属性的值,没有时返回空串
	 */
	public static String HTML_GetAttrValue(String szHtmlStr, int wPos, String szParame, int wMaxValueLen)
	{
		StringBuffer String_szValue = new StringBuffer();
		String szLabelName = null;
		String szValue = "";
		String szHtmlPartialStr = null;
		if ( wPos < 0 )
			return "";
		String szElem = new String(szHtmlStr.substring(wPos));
           // The tag is the text from wPos up to the first '>'; with no '>' after wPos, indexOf
           // gives -1 and substring throws StringIndexOutOfBoundsException.
           szLabelName = szElem.substring(0,szElem.indexOf('>'));
           if(-1 != szLabelName.indexOf(szParame))
           {
            	szLabelName = szLabelName.substring(szLabelName.indexOf(szParame));
	 	   
            	 if ( wPos < 0 )
                        return "";
            	 
            	 if ( szLabelName.indexOf(szParame) != -1 )
	 	   {
	 	 	     // Skips the attribute name plus two characters for =" and copies up to the next
	 	 	     // '"' or the end of the tag. Example: for <option value="/a/b"> and szParame
	 	 	     // "value", nIndex is 0+5+2=7 and the result is /a/b.
	 	 	     int nIndex = szLabelName.indexOf(szParame) + szParame.length()+2;
	 	 	     szHtmlPartialStr = szLabelName.substring(nIndex);
	 	 	     while(szHtmlPartialStr.length() > 0 && szHtmlPartialStr.charAt(0)!= '"')
	 	 	     {
	 	 	         String_szValue.append(szHtmlPartialStr.charAt(0) );
	 	 	         szHtmlPartialStr = szHtmlPartialStr.substring(1);
	 	 	     }
	 	         szValue = String_szValue.toString();
			   return szValue;
	 	    }
            	 else
            	 {
                    szHtmlStr.substring(wPos);
		}	
           }

           return szValue;
	}
	
	/**
	 *  取元素的内容
	 */
	public static String HTML_GetElemContents(String szHtmlStr, String strElemName)
	{
		String szValue = new String();
		String szTemp = new String();
		String szLabelName = new String();
		StringBuffer String_Contents = new StringBuffer();
	    	if ( szHtmlStr.indexOf(strElemName) != -1 )
	    	{

               String szPartialStr;
               for(;;)
               {
                  // Character code 60 is '<'; each pass drops the text up to and including the
                  // next '<' until a tag starting with strElemName is found or no '<' is left.
                  int nIndex = szHtmlStr.indexOf(60);
                  szHtmlStr = nIndex == -1 ? "" : szHtmlStr.substring(nIndex);
                  if(szHtmlStr.length() == 0)
                  {
                      break;
                  }
                  szHtmlStr = szHtmlStr.substring(1);
                  szPartialStr = szHtmlStr.substring(0,strElemName.length());
                  
                  if(szPartialStr.compareTo(strElemName)==0)
                  {
                      break;
                  }
               }
               if(szHtmlStr.length()!=0)  
               {
                   int nIndex = szHtmlStr.indexOf('>');
                   szHtmlStr = szHtmlStr.substring(nIndex);
                   if(szHtmlStr.length()!=0) 
                   {
                          szTemp = szHtmlStr.substring(1);
                          String szBody;
                          // One CRLF directly after the opening tag is left out of the body.
                          if(szTemp.charAt(0)=='\r' && szTemp.charAt(1)=='\n')
                          {
                              szBody = szTemp.substring(2);
                          }
                          else
                          {
                              szBody = szTemp;
                          }
                          // Walks tag by tag, cutting to the next '>' and then to the next '<',
                          // until a tag "</" plus the name is found.
                          szHtmlStr = szTemp.substring(szTemp.indexOf(60));
                          while(szHtmlStr.length()!=0)
                          {
                                szLabelName = szHtmlStr.substring(1);
                                if(szLabelName.charAt(0)=='/')
                                {
                                    szPartialStr = szLabelName.substring(1,strElemName.length()+1);
                                    if(szPartialStr.compareTo(strElemName)==0)
                                    {
                                        // 去掉结束标签前的回车换行
                                        if(szBody.charAt(szBody.indexOf(szLabelName)-3)=='\r' && szBody.charAt(szBody.indexOf(szLabelName)-2)=='\n')
                                        {
                                            // Example: for "<b>\r\nX\r\n</b>" the body is
                                            // "X\r\n</b>", the text "/b>" is at 4, characters 1
                                            // and 2 are CRLF, and the result is "X".
                                            szValue = szBody.substring(0,szBody.indexOf(szLabelName)-3);
                                            break;
                                        }
                                        // Without CRLF only the '<' is cut: for "<b>X</b>" the
                                        // body is "X</b>", "/b>" is at 2, and 2-1 gives "X".
                                        szValue = szBody.substring(0,szBody.indexOf(szLabelName)-1);
                                        break;
                                    }
                                }
                                szHtmlStr = szLabelName.indexOf(62) == -1 ? "" : szLabelName.substring(szLabelName.indexOf(62));
                                if(szHtmlStr.length()==0) 
                                {
                                    break;
                                }
                                szHtmlStr = szHtmlStr.indexOf(60) == -1 ? "" : szHtmlStr.substring(szHtmlStr.indexOf(60));
                           } 
                        }
                   }

		if ( szValue.length() > 0)  
			String_Contents.append( trimFirEndSpace(szValue) );
		return analysisTransChar( String_Contents.toString());
        }
	return "";
	}
	
	/**
	 *   解析HTML中的转意字符
	 */
	public static String analysisTransChar(String szVal)
	{
		String szRtnVal = szVal;
		String []szHTML = { "&lt;", "&gt;", "&quot;", "&apos;"};
		String []szChar = {"<", ">","\"","'"};
		if ( szVal != null && szVal.length() > 0)
		{
			// Each pass replaces every occurrence of one entity and feeds its output to the next
			// pass. Example: "a&lt;b&gt;" becomes "a<b&gt;" and then "a<b>".
			for( int i = 0; i < szHTML.length; i++)
			{
				szRtnVal = "";
				int intCurPos = szVal.indexOf(szHTML[i]);
				while( intCurPos >= 0 )
				{
			 		szRtnVal = szRtnVal + szVal.substring(0, intCurPos)  + szChar[i];
			 		szVal = szVal.substring(intCurPos + szHTML[i].length() );
			 		intCurPos = szVal.indexOf(szHTML[i]);
				}
			szRtnVal += szVal;
			szVal = szRtnVal;
			}
		}
		return szRtnVal;
	}

	   /**
     * 替换字符串2个字符 

     */
    public static String replaceStr( String strContent, String strSource,String strToChange )
    {
        StringBuffer sBuffer = new StringBuffer();

        while(strContent.indexOf(strSource)!= -1)
        {
            sBuffer.append(strContent.substring(0,strContent.indexOf(strSource)));
            sBuffer.append( strToChange );
            // After each match the text skips exactly 2 characters, whatever the length of
            // strSource; with "\r\n", replaceStr("a\r\nb", "\r\n", " ") gives "a b".
            strContent = strContent.substring(strContent.indexOf(strSource)+2);
        }
        sBuffer.append(strContent);
        return sBuffer.toString();
    }
    
     /**
     * 去除字符串前后空格

     */
    public static String trimFirEndSpace(String strContent)
    {
        // Only the space character is removed, at most one from each end per pass. Example: "  ab
        // " takes two passes to become "ab"; all-space input ends empty.
        while(strContent.length() > 0 && ((strContent.charAt(0)==' ')||(strContent.charAt(strContent.length()-1)==' ')))
        {
            if(strContent.charAt(0)==' ')
                strContent = strContent.substring(1);
            if(strContent.length() > 0 && strContent.charAt(strContent.length()-1)==' ')
                strContent = strContent.substring(0,strContent.length()-1);
        }
        return strContent;
    }
}
