/*
 * Keeps a duplicate-free list of positive module ids and a default id for each of four pay types,
 * and picks the id to use for a request. Each default setter also adds its id to the list, so the
 * list holds every positive default set so far, in insertion order. selectModuleId keeps a
 * requested id that is in the list or equals 1. Otherwise it falls back to the default for the pay
 * type, and then to 1.
 */
package com.landalia.shell.pay;

import com.landalia.shell.sdk.LandaliaLog;

import java.util.ArrayList;

public class LandaliaModule{
    private int cmDefaultId = 0;
    private int cuDefaultId = 0;
    private int ctDefaultId = 0;
    private int thirdDefaultId = 0;
    /**
     * Raw list of boxed ints; it stays null until a positive id is added, and selectModuleId and
     * getModuleIds treat null as empty.
     */
    private ArrayList mList;
    public LandaliaModule() 
    {

    }
    protected final int getCmDefaultId()
    {
        return this.cmDefaultId;
    }
    /**
     * Example with list [5, 7], cmDefaultId 5 and cuDefaultId 0: (7, 0) gives 7, (9, 0) gives 5,
     * (9, 1) gives 0 and then 1, (9, 3) gives the first entry 5; with an empty list every call
     * gives 1.
     */
    protected final int selectModuleId(int mid , int payType)
    {
        int newid;
        boolean bHas = false;
        if (this.mList != null && this.mList.size() > 0)
        {
            for (int i = 0; i < this.mList.size(); ++i)
            {
                if (mid == (Integer)this.mList.get(i))
                {
                    bHas = true;
                    break;
                }
            }
            if (bHas)
            {
                newid = mid;
            }
            else if (mid == 1)
            {
                newid = mid;
            }
            else
            {
                if (payType == 0)
                {
                    newid = this.cmDefaultId;
                }
                else if (payType == 1)
                {
                    newid = this.cuDefaultId;
                }
                else if (payType == 2)
                {
                    newid = this.ctDefaultId;
                }
                else
                {
                    // Pay types other than 0, 1 and 2 take the first listed id; the list is
                    // non-empty here and holds only positive ids.
                    newid = (Integer)this.mList.get(0);
                }
                // Defaults start at 0, so an unset default for the pay type falls back to 1.
                if (newid == 0)
                {
                    newid = 1;
                }
            }
        }
        else  
        {
            newid = 1;
        }
        
        LandaliaLog.d("has id="+mid+" is "+bHas+", mid="+newid+", type="+payType);
        return newid;
    }
    public void addModuleId(int mid) 
    {
        // Zero and negative ids are dropped, so setting a default to 0 adds nothing and removes
        // nothing from the list.
        if(mid <= 0) return;
        if(this.mList == null)
            this.mList = new ArrayList();
        
        boolean bHas = false;
        for(int i=0;i<this.mList.size();++i)
        {
            if(mid == (Integer)this.mList.get(i))
            {
                bHas = true;
                break;
            }
        }
        if(!bHas) {
            LandaliaLog.d("add mid="+mid);
            this.mList.add(mid);
        }
    }
    protected final int getCuDefaultId()
    {
        return this.cuDefaultId;
    }
    protected final int getCtDefaultId()
    {
        return this.ctDefaultId;
    }
    protected final int getThirdDefaultId()
    {
        return this.thirdDefaultId;
    }
    /**
     * Returns null rather than an empty array when no id was added; otherwise copies the ids in
     * insertion order and logs each one.
     */
    protected final int[] getModuleIds() 
    {
        if(this.mList == null || this.mList.size() <= 0) {
            return null;
        }
        
        int[] ids = new int[this.mList.size()];
        for(int i=0;i<this.mList.size();++i)
        {
            ids[i] = (Integer)this.mList.get(i);
            LandaliaLog.d("ids["+i+"]="+ids[i]);
        }
        
        return ids;
    } 
    /**
     * Replacing a default leaves the earlier id in the list, because ids are only ever added.
     */
    public void setCmDefaultId(int cmDefaultId) {
        addModuleId(cmDefaultId);
        this.cmDefaultId = cmDefaultId;
    }
    public void setCtDefaultId(int ctDefaultId) {
        addModuleId(ctDefaultId);
        this.ctDefaultId = ctDefaultId;
    }
    public void setCuDefaultId(int cuDefaultId) {
        addModuleId(cuDefaultId);
        this.cuDefaultId = cuDefaultId;
    }
    public void setThirdDefaultId(int thirdDefaultId) {
        addModuleId(thirdDefaultId);
        this.thirdDefaultId = thirdDefaultId;
    }
}
