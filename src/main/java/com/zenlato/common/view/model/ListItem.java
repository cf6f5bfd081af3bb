/*
 * Holds one list entry: a rectangle (x, y, width, height), timestamps, a type code, a selection
 * flag and display texts. Ordering, equality and hashing all depend on name alone, so two items
 * with the same name but different positions count as equal and sort together. clone copies only
 * the constructor fields.
 */
package com.zenlato.common.view.model;

/**
 * 列表项.
 */
public final class ListItem implements Comparable {
    public float x;
    public float y;
    public float width;
    public float height;

    /** 创建时间. */
    public long createTime;
    
    /**
     * Not copied by clone and ignored by equals, compareTo and hashCode.
     */
    public boolean selected; 
    
    /** 修改时间. */
    public long updateTime;
    
    /** 类型. */
    public int type; 
    
    /** 显示名字. */
    String name;
    
    public String title;
    public String subtitle;
    
    
    public ListItem(){
    }
    
    /**
     * Fields not passed here (selected, updateTime, title, subtitle) keep Java defaults: false, 0
     * and null.
     */
    public ListItem(float x, float y, float width, float height,
            long createTime, int type, String name) {
        super();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.createTime = createTime;
        this.type = type;
        this.name = name;
    }
    
 
    
    public final String getName() {
        return name;
    }
    
    public final void setName(String name) {
        this.name = name;       
    }
    
    /**
     * 创建副本.
     * 
     */
    @Override
    public final Object clone() {
        // 只复制构造函数参数对应的字段.
        ListItem o = new ListItem(x, y, width, height,
                createTime, type, name);
        return o;
    }
    
    /**
     * 排序用比较函数.
     * 按照名字字典顺序排序.
     * 
     * @param o 另一个列表项.
     * @return 比较结果, 0为相等, 正数为大于, 负数为小于.
     */
    @Override
    public final int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a ListItem. A null name sorts before
        // any non-null name and ties with another null. For example, null vs "a" gives -1, and "a"
        // vs "b" gives String's negative result.
        ListItem otherMenu = (ListItem) o;
        //按照名称来排序
        if (name == null) {
            return otherMenu.name == null ? 0 : -1;
        }
        if (otherMenu.name == null) {
            return 1;
        }
        return name.compareTo(otherMenu.name);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ListItem other = (ListItem) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses only name so it stays consistent with equals; a null name gives 31*1+0 = 31.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Falls back to Object's form, the class name plus the hex hashCode. Because hashCode uses
        // name, items with equal names print the same suffix.
        return super.toString();
    }
}
