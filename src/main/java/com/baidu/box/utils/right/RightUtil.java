/*
 * Holds named boolean permission flags. init fills rights with one unset entry per name, each
 * paired by index with a power-of-two string. ready copies each entry's rig value into the
 * same-named public boolean field of the RightUtil passed to setRightUtil. ready therefore needs
 * setRightUtil called and rights filled first, and flags set on rights only take effect after
 * ready.
 */
package com.baidu.box.utils.right;

import com.baidu.box.utils.log.LogDebug;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

//本类用于验证权限 成员变量名是权限值的一个注读术
public class RightUtil {
	private RightUtil rightUtil;
	/**
	 * Kept index-aligned with rightNames, which has the same 14 entries. init loops over this
	 * array's length, so growing one array without the other makes init read past the end of
	 * rightNames.
	 */
	private String rigStrings[] = new String[] { "1", "2", "4", "8", "16","32", "64", "128", "256", "512", "1024", "2048","32768","65536" };
	private String rightNames[]=  new String[]{"isMisAdm","isSysAdm","isQAdm","isCirAdm","isHotOne","isShowOne","isDoctor","isBabyExp","isDietitian",
			"isChildKing","isMoConsultant","isScienceExp","isDaRen","isChannelAdmin"};
	public List<InnerRig> rights = new ArrayList<InnerRig>();
	
	public boolean isMisAdm = false;
	public boolean isSysAdm = false;
	public boolean isQAdm = false;
	@Deprecated
	public boolean isCirAdm = false;
	public boolean isHotOne = false;
	public boolean isShowOne = false;
	
	public boolean isDoctor = false;
	public boolean isBabyExp = false;
	public boolean isDietitian = false;
	public boolean isChildKing = false;
	public boolean isMoConsultant = false;
	public boolean isScienceExp = false;
	public boolean isDaRen = false;
	public boolean isChannelAdmin = false;
	public class InnerRig{
		public String rigStr;
		public boolean rig;
		public String name;
		public int index;
		public InnerRig(int index,String name,String rigStr, boolean rig) {
			this.index=index;
			this.name=name;
			this.rigStr = rigStr;
			this.rig = rig;
		}
	}
	
	public void setRightUtil(RightUtil r) {
		this.rightUtil = r;
	}
	
	public void init(){
		int length = rigStrings.length;
		// Clearing first lets init run again without duplicating entries, and it resets every rig
		// back to false.
		if(rights.size()>0){
			rights.clear();
		}
		for (int i = 0; i < length; i++) {
			rights.add(new InnerRig(i,rightNames[i],rigStrings[i], false));
		}
	}
	public void ready(){
		// Reflection over RightUtil's own declared fields lets each entry's name select the field
		// it writes.
		Class<?> clazz = RightUtil.class;
		//把rights中的权限值按名称写入目标对象的同名public boolean成员变量
		for(Field f: clazz.getDeclaredFields()) {
			// Only public boolean fields qualify, so the private arrays, the list and rightUtil
			// are skipped. An entry whose name matches no field writes nothing.
			if ((f.getType() == boolean.class) && (Modifier.isPublic(f.getModifiers()))) {
				f.setAccessible(true);
				try {
						for(int i=0;i<rights.size();i++){
							if(f.getName().equals(rights.get(i).name)){
								// The value is written to the rightUtil target, not to this, so
								// the instance holding rights can differ from the one whose flags
								// change.
								f.setBoolean(rightUtil, rights.get(i).rig);
							}
						}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					LogDebug.e("","Right_Exception");
				}
		    }
		}
	}
}
