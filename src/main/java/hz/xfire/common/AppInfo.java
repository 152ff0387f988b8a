/*
 * Loads one configuration XML asset into static tables and serves it through static getters.
 * loadAppInfo reads the asset and undoes a position-based XOR when the bytes do not begin like
 * plain XML. It then parses the document with DOM and fills the publisher and version strings, the
 * root attribute map, the payer table and the analyzer table. Nothing is ever cleared, so a second
 * call adds to the entries already loaded. Until a load succeeds, the getters return "" or null.
 */
package hz.xfire.common;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 接入信息
 *
 */
public class AppInfo
{
	// 开发者信息
	private static String publisher = "";
	// app版本
	private static String version   = "";
	//接入attribute
	private static HashMap<String, String> appInfoAttrs = new HashMap<String, String>();

	//计费配置信息
	private static HashMap<String, PayerInfo> payers = new HashMap<String, PayerInfo>();
	//分析统计配置信息
	private static HashMap<String, HashMap<String, String>> analyzers = new HashMap<String, HashMap<String, String>>();
	
	public static String getPublisher()
	{
		return publisher;
	}

	/**
	 * Returns null for an unknown name, or when no load has succeeded.
	 */
	public static HashMap<String, String> getAnalyzer(String sName)
	{
		return analyzers.get(sName);
	}

	public static void loadAppInfo(Context context)
	{
		// readAssetBuffer returns null when the asset cannot be opened; every table then keeps its
		// current contents.
		ByteBuffer buf = ContextUtils.readAssetBuffer(context, "xfire/aaa/appinfo.xml");
		if (buf != null)
		{
			if (buf.hasArray())
			{
				// The XOR is done in place on the backing array, and that same array is parsed
				// below, so the parser sees the decoded bytes. Input shorter than ten bytes is
				// never decoded.
				byte[] bytes = buf.array();
				// 以UTF-8 BOM或"<?xm"开头的文件未加密，不需要解密
				if(bytes.length >= 10 && !(bytes[0] == -17 && bytes[1] == -69 && bytes[2] == -65) && !(bytes[0] == 0x3c && bytes[1] == 0x3f && bytes[2] == 0x78 && bytes[3] == 0x6d)) 
				{
					// 解密
					for (int i = 0; i < bytes.length; ++i)
					{
						// Each byte is XORed with the low eight bits of (i+5)*(i+13). For i = 0
						// the mask is 65; for i = 10 the product is 345, whose low byte is 89. XOR
						// is its own inverse, so applying the same masks again restores the input.
						bytes[i] = (byte) ((bytes[i] ^ ((i + 5) * (i + 13))) & 0xFF);
					}
				}
			}
			
			ByteArrayInputStream inputBuffer = new ByteArrayInputStream(buf.array());
			Element eRoot;
			try
			{
				DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = builderFactory.newDocumentBuilder();
				Document document = builder.parse(inputBuffer);
				eRoot = document.getDocumentElement();
			}
			catch (SAXException e)
			{
				e.printStackTrace();
				// Any parse failure returns with nothing loaded.
				return;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return;
			}
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
				return;
			}
			// Any other root element name loads nothing and only writes a debug log line.
			if (eRoot.getNodeName().equals("appinfo"))
			{
				// 读取appinfo的属性
				NamedNodeMap attributes = eRoot.getAttributes();
				for (int i = 0; i < attributes.getLength(); ++i)
				{
					Attr att = (Attr) attributes.item(i);
					String strName = att.getName();
					String strValue = att.getValue();
					appInfoAttrs.put(strName, strValue);
				}
				// A missing publisher or version attribute falls back to "", so these getters
				// never return null.
				publisher = appInfoAttrs.get("publisher");
				if (publisher == null) publisher = "";
				version = appInfoAttrs.get("version");
				if (version == null) version = "";
				
				NodeList nodeList = eRoot.getChildNodes();
				for (int i = 0; i < nodeList.getLength(); ++i)
				{
					Node payerNode = nodeList.item(i);
					if ((payerNode.getNodeType() == Node.ELEMENT_NODE) && payerNode.getNodeName().equals("payer")){
						// 读取payer的属性
						NamedNodeMap payerAtts = payerNode.getAttributes();
						// 构造计费点payer生成新的PayerInfo
						PayerInfo payerInfo = new PayerInfo();
						// 填写计费点属性
						for (int j = 0; j < payerAtts.getLength(); ++j)
						{
							Attr att = (Attr) payerAtts.item(j);
							String strAttName = att.getName();
							String strValue = att.getValue();
							payerInfo.attributes.put(strAttName, strValue);
						}
						// 获取计费点名称
						String sPayerName = payerInfo.getAttribute("name");
						// A payer without a non-empty name attribute is skipped together with its
						// items.
						if (sPayerName == null || sPayerName.length() == 0) continue;
	
						//遍历payer下的所有item接到此payer，
						PayerInfo payerOld = payers.get(sPayerName);
						// When a name repeats, the first payer keeps its place and the later
						// payer, items included, is ignored.
						if (payerOld == null) payers.put(sPayerName, payerInfo);
						else continue;
	
						NodeList payerNodeList = payerNode.getChildNodes();
						for (int j = 0; j < payerNodeList.getLength(); ++j)
						{
							Node itemNode = payerNodeList.item(j);
							if ((itemNode.getNodeType() == Node.ELEMENT_NODE) && itemNode.getNodeName().equals("item"))
							{
								// 构造计费单元item生成PayItem
								PayItem payItem = new PayItem();
								// 读取所有属性
								NamedNodeMap payItemAtts = itemNode.getAttributes();
								for (int k = 0; k < payItemAtts.getLength(); ++k)
								{
									Attr att = (Attr) payItemAtts.item(k);
									String strAttName = att.getName();
									String strValue = att.getValue();
									payItem.put(strAttName, strValue);
								}
								// 读取所有子节点
								NodeList itemNodesList = itemNode.getChildNodes();
								for (int k = 0; k < itemNodesList.getLength(); ++k)
								{
									Node n = itemNodesList.item(k);
									// Attributes were stored first, so when an attribute and a
									// child element share a name, the attribute wins. Among
									// repeated child elements, the first one wins.
									if (n.getNodeType() == Node.ELEMENT_NODE && payItem.get(n.getNodeName()) == null)
									{
										payItem.put(n.getNodeName(), n.getTextContent());
									}
								}
	
								//填写计费点index
								String sId = payItem.get("name");
								// An item without a name is dropped; an item with a repeated name
								// replaces the earlier one in this payer.
								if (sId != null && sId.length() > 0)
									payerInfo.items.put(sId, payItem);
							}
						}
					}
					else 
					if ((payerNode.getNodeType() == Node.ELEMENT_NODE) && payerNode.getNodeName().equals("analyzer")) 
					{
						// 生成新的analyzer
						HashMap<String, String> analyzer = new HashMap<String, String>();
						//取节点下所有节点的属性和值，放入analyzer
						NodeList analyzerNodes = payerNode.getChildNodes();
						// Only the text of child elements is read, not attributes. For example,
						// <analyzer><name>x</name><key>v</key></analyzer> gives {name=x, key=v}; a
						// repeated child name keeps the last text.
						for (int j = 0; j < analyzerNodes.getLength(); ++j)
						{
							Node analyzerNode = analyzerNodes.item(j);
							if (analyzerNode.getNodeType() == Node.ELEMENT_NODE){
								analyzer.put(analyzerNode.getNodeName(), analyzerNode.getTextContent());
							}
						}
						String sName = analyzer.get("name");
						if (sName != null && sName.length() > 0)
						{
							// A later analyzer with the same name replaces the earlier one.
							analyzers.put(sName, analyzer);
						}
					}
				}
			}
			else 
			{
				Log.d("Nes","failed");
			}
		}
	}
	
	/**
	 * Returns null for an unknown tag.
	 */
	public static PayerInfo getPayer(String sTag)
	{
		return payers.get(sTag);
	}

	public static String getVersion()
	{
		return version;
	}
}
