/*
 * Adapts a Sections tree of CityNode entries to a sectioned list. Root nodes become section
 * headers, and each non-root node is listed under the root whose name equals its parentName. In
 * search mode the whole tree is one section, whose header shows either a result title or a
 * no-result message. Every lookup rescans the tree, so section and child positions follow the
 * tree's order, which resetTree and sortTree set by sorting on sortKey. Most Sections methods are
 * synchronized on the Sections instance.
 */
package com.baidu.solretec.city;

import com.baidu.solretec.app.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuanzi.activity.business.model.KeepAttr;
import com.baidu.bainuosdk.SolreTecUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitySectionedAdapter extends CitySectionedBaseAdapter {
	private Sections sections;
	
	public CitySectionedAdapter(Sections sections) {
		this.sections = sections;
	}

	public Sections getSections(){
		return sections;
	}
	
	@Override
	public Object getChild(int section, int position) {
		return null;
	}

	@Override
	public long getChildId(int section, int position) {
		return 0;
	}
	
	@Override
	public int getGroupCount() {
		// A null Sections gives no sections, and search mode always gives exactly one; otherwise
		// there is one section per root node.
		return sections==null ? 0 : (sections.isSearch ? 1 : sections.getRootNodesSize());
	}

	@Override
	public int getChildrenCount(int sectionIndex) {
		int size = 0;
		if(sections!=null){
			if(sections.isSearch){
				// In search mode the single section lists every tree node, roots included.
				size = sections.getTree().size();
			}else{
				// Finds this section's root by its position among roots, then counts the nodes
				// whose parentName matches that root's name.
				String name = sections.getRootNodes().get(sectionIndex).name;
				size = sections.getChildNodesSize(name);
			}
		}
		return size;
	}
	
	@Override
	public View getChildView(int section, int position, View convertView, ViewGroup parent) {
		LinearLayout layout;
		if (convertView == null) {
			layout = (LinearLayout) SolreTecUtil.inflateView(R.layout.cityselect_select_list_item);
		} else {
			layout = (LinearLayout) convertView;
		}
		CityNode node;
		if(sections.isSearch){
			node = sections.getTree().get(position);
		}else{
			// Outside search mode, maps (section, position) to the position-th child of the
			// section-th root.
			node = sections.getChildNode(section, position);
		}
		((TextView) layout.findViewById(R.id.sectioned_list_item)).setText(node.name);
		layout.setTag(node);
		return layout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout layout;
		if (convertView == null) {
			layout = (LinearLayout) SolreTecUtil.inflateView(R.layout.cityselect_select_list_header);
		} else {
			layout = (LinearLayout) convertView;
		}
		if(sections.isSearch){
			int resId = R.string.city_search_title;
			// When getCount() is at most one, the no-result string replaces the search title.
			if(getCount()<=1){
				resId = R.string.city_search_noresult;
			}
			((TextView) layout.findViewById(R.id.sectioned_list_header)).setText(SolreTecUtil.getString(resId));
		}else{
			((TextView) layout.findViewById(R.id.sectioned_list_header)).setText(sections.getRootNode(section).name);
		}
		return layout;
	}

	public static class Sections implements KeepAttr, Serializable {

		private List<CityNode> tree = new ArrayList<CityNode>();
		public boolean isSearch;

		public List<CityNode> getTree(){
			return tree;
		}
		
		public synchronized void clear(){
			tree.clear();
		}
		
		public synchronized void addAll(List<CityNode> nodes){
			tree.addAll(nodes);
		}
		
		/**
		 * Rebuilds the tree from one root per key2 entry after the first, plus the given nodes,
		 * then sorts everything by sortKey; section layout relies on that order.
		 */
		public synchronized void resetTree(List<CityNode> nodes,String[] key2) {
			tree.clear();
			tree.addAll(getSlide(key2));
			tree.addAll(nodes);
			Collections.sort(tree);
		}

		/**
		 * Outside search mode, prepends one root per CitySlideBar key (skipping the first) before
		 * sorting.
		 */
		public synchronized void sortTree() {
			if(!isSearch){
				tree.addAll(0, getSlide());
			}
			Collections.sort(tree);
		}
		
		public void setSearch(boolean isSearch){
			this.isSearch = isSearch;
		}

		private synchronized List<CityNode> getRootNodes(){
			List<CityNode> roots = new ArrayList<CityNode>();
			if(tree!=null && tree.size()>0){
				for(CityNode node : tree){
					if(node.isRoot){
						roots.add(node);
					}
				}
			}
			return roots;
		}

		/**
		 * Rebuilds the root list on each call, so index counts roots only; an out-of-range index
		 * throws from List.get.
		 */
		private synchronized CityNode getRootNode(int index){
			List<CityNode> roots = getRootNodes();
			CityNode node = null;
			if(roots!=null){
				node = roots.get(index);
			}
			return node;
		}

		private synchronized List<CityNode> getChildNodes(String parentName){
			List<CityNode> children = new ArrayList<CityNode>();
			if(tree!=null && tree.size()>0){
				for(CityNode node : tree){
					// Children match by exact parentName, so every non-root node needs a non-null
					// parentName here.
					if(!node.isRoot && node.parentName.equals(parentName)){
						children.add(node);
					}
				}
			}
			return children;
		}

		private synchronized CityNode getChildNode(int rootIndex, int childIndex){
			CityNode node = null;
			CityNode rootNode = getRootNode(rootIndex);
			if(rootNode!=null){
				List<CityNode> children = getChildNodes(rootNode.name);
				if(children!=null){
					// A childIndex past the end yields null instead of throwing.
					if(children.size()>childIndex){
						node = children.get(childIndex);
					}
				}
			}
			return node;
		}

		private synchronized int getRootNodesSize(){
			int size = 0;
			List<CityNode> roots = getRootNodes();
			if(roots!=null){
				size = roots.size();
			}
			return size;
		}

		private synchronized int getChildNodesSize(String parentName){
			int size = 0;
			List<CityNode> children = getChildNodes(parentName);
			if(children!=null){
				size = children.size();
			}
			return size;
		}


		/**
		 * Returns the position of the first node with this name, or 0 when the tree is empty or
		 * nothing matches, which looks the same as a match at position 0.
		 */
		public synchronized int getIndex(String name) {
			if(tree!=null && tree.size()>0){
				for(int i=0; i<tree.size(); i++){
					if(tree.get(i).name.equals(name)){
						return i;
					}
				}
			}
			return 0;
		}


		// builds one root node per slide bar key, skipping the first key
		private List<CityNode> getSlide() {
			List<CityNode> nodes = new ArrayList<CityNode>();
			for(int i=1; i<CitySlideBar.keys.length; i++){
				CityNode root = new CityNode();
				root.name = CitySlideBar.keys[i];
				root.sortKey = CitySlideBar.keys[i];
				root.isRoot = true;
				nodes.add(root);
			}
			return nodes;
		}

		/**
		 * Like getSlide(), but uses the caller's keys; it also skips index 0, so a one-element
		 * array yields no roots.
		 */
		public List<CityNode> getSlide(String[] key2) {
			List<CityNode> nodes = new ArrayList<CityNode>();
			for(int i=1; i<key2.length; i++){
				CityNode root = new CityNode();
				root.name = key2[i];
				root.sortKey = key2[i];
				root.isRoot = true;
				nodes.add(root);
			}
			return nodes;
		}

	}


	public static class CityNode implements Serializable, Comparable{
		/** 是否是根节点**/
		public boolean isRoot;
		/** 城市名称**/
		public String name;
		/** 父节点**/
		public String parentName;
		/** 城市名拼音**/
		public String pinyin;
		/** 排序键值**/
		public String sortKey;

		/**
		 * Ordering uses sortKey alone, so both nodes need a non-null sortKey; Collections.sort is
		 * stable, so ties keep their prior order.
		 */
		@Override
		public int compareTo(Object another) {
			CityNode that = (CityNode) another;
			return this.sortKey.compareTo(that.sortKey);
		}

		@Override
		public boolean equals(Object o) {
			// Equality stays identity-based, so two nodes with the same name are still distinct.
			return super.equals(o);
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}

	}
}
