/*
 * Response with two category trees, xueList and zhuanList, each three levels deep, with every
 * level's children held in a field named school. The levels of zhuanList carry an id besides code
 * and tagName, while those of xueList do not.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;
import java.util.List;

public class MajorList extends Message implements Serializable {
    public List<ArtsMaster> xueList;
    public List<ProfessionalMaster> zhuanList;

    /**
     * Top level of xueList. Its school list holds ArtsMasterChild entries, whose own school list
     * holds the leaf ArtsMasterChild_Child entries.
     */
    public class ArtsMaster implements Serializable {

        public String code;//1000000
        public String tagName;//	文科	string
        public List<ArtsMasterChild> school;
    }

    public class ArtsMasterChild implements Serializable {
        public String tagName;//	法学类	string
        public String code;//1000000
        public List<ArtsMasterChild_Child> school;
    }

    public class ArtsMasterChild_Child implements Serializable {
        public String tagName;//	法学	string
        public String code;//1000000
    }

    public class ProfessionalMaster implements Serializable {

        public String id;//1
        public String code;//1000000
        public String tagName;//	理科	string
        public List<ProfessionalMasterChild> school;
    }

    public class ProfessionalMasterChild implements Serializable {
        public String id;//1
        public String code;//1000000
        public String tagName;//	工科	string
        public List<ProfessionalMasterChild_Child> school;
    }

    public class ProfessionalMasterChild_Child implements Serializable {
        public String id;//1
        public String code;//1000000
        public String tagName;//	数学类	string
    }
}
