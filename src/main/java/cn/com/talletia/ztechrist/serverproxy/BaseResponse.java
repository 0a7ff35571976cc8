/*
 * Reply shape for the topic request: the AppReturnData code and trans_id, plus the bo list of
 * TopicEntity that Gson fills from the JSON.
 */
package cn.com.talletia.ztechrist.serverproxy;

import cn.com.talletia.ztechrist.entity.TopicEntity;

import java.util.List;

public class BaseResponse extends AppReturnData{
    private List<TopicEntity> bo;

    public List<TopicEntity> getBo() {
        return bo;
    }

    public void setBo(List<TopicEntity> bo) {
        this.bo = bo;
    }
}
