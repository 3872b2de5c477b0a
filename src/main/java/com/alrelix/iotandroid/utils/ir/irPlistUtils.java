/*
 * Lazily created singleton that reads the asset AcBrandGroup2.plist into IRPlistBean groups. The
 * plist is a top-level array of dictionaries with title and items; each item carries name, enName
 * and a protocol array whose dictionaries hold protocol, model and pName. Results are appended to
 * the caller's list, which is also returned. Any exception outside the per-entry number parsing
 * stops the whole parse silently, leaving the groups added before it in the list.
 */
package com.alrelix.iotandroid.utils.ir;

import android.content.Context;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class irPlistUtils {

   /**
    * volatile makes the double-checked locking in getInstance publish a fully built instance to
    * other threads.
    */
   private static volatile irPlistUtils plistUtil;

    /**
     * The second null check inside the lock keeps two threads that both saw null from creating two
     * instances.
     */
    public static irPlistUtils getInstance() {
        if (plistUtil == null) {
            synchronized (irPlistUtils.class) {
                if (plistUtil == null) {
                    plistUtil = new irPlistUtils();
                }
            }
        }
        return plistUtil;
    }

    public List<IRPlistBean>parserPlist(Context context, List<IRPlistBean>irPlistBeans){

        // try-with-resources closes the asset stream even when parsing fails.
        try (InputStream plistStream = context.getResources().getAssets().open("AcBrandGroup2.plist")) {
            NSArray  nsArray = (NSArray) PropertyListParser.parse(plistStream);

            for (int i = 0; i < nsArray.count(); i++) {
                NSDictionary nsDictionary = (NSDictionary) nsArray.objectAtIndex(i);

                // A missing key makes objectForKey return null, and the resulting exception ends
                // the whole parse in the outer catch.
                String title=nsDictionary.objectForKey("title").toJavaObject().toString();

                NSArray nsArray1 = (NSArray) nsDictionary.objectForKey("items");

                List<IRPlistBean.Protocol> groups=new ArrayList<IRPlistBean.Protocol>();

                for (int j = 0; j <nsArray1.count() ; j++) {

                    NSDictionary nsDictionary1 = (NSDictionary) nsArray1.objectAtIndex(j);

                    String name=nsDictionary1.objectForKey("name").toJavaObject().toString();
                    String enName=nsDictionary1.objectForKey("enName").toJavaObject().toString();
                    NSArray nsArray2 = (NSArray) nsDictionary1.objectForKey("protocol");
                    List<IRPlistBean.Protocol.ProtocolBean> protocolBeans=new ArrayList<>();
                    for (int k = 0; k < nsArray2.count(); k++) {
                        NSDictionary nsDictionary2 = (NSDictionary) nsArray2.objectAtIndex(k);
                       String protocol=nsDictionary2.objectForKey("protocol").toJavaObject().toString();
                        String model=nsDictionary2.objectForKey("model").toJavaObject().toString();
                        String pName=nsDictionary2.objectForKey("pName").toJavaObject().toString();
                        // ID is the position k+1 among all entries, skipped ones included, so IDs
                        // can have gaps: if the second of three entries has model "x", the kept
                        // IDs are 1 and 3.
                        try {
                            // entries with non-numeric model or protocol are skipped
                            IRPlistBean.Protocol.ProtocolBean bean=new IRPlistBean.Protocol.ProtocolBean(k+1,Integer.valueOf(model).intValue(),pName,Integer.valueOf(protocol).intValue());
                            protocolBeans.add(bean);
                        }catch (Exception e){

                        }
                    }
                    // Each brand also gets the title of its enclosing group.
                    IRPlistBean.Protocol group=new IRPlistBean.Protocol(title,enName,name,  protocolBeans);
                    groups.add(group);
                }
                IRPlistBean bean=new IRPlistBean(title,groups);
                irPlistBeans.add(bean);
            }


        }catch (Exception e){

        }
       // Returns the same list it was given, possibly only partly filled if parsing stopped early.
       return irPlistBeans;
    }
}
