/**
* This class is a service class for RecentManager, containing data
* representing a particular profile/path, its corresponding display and slide panels,
* and their settings
*/
class RecentProfile {

            /**
             * name and path are "??????" for an empty slot. path holds a directory or one of the
             * markers "Folder profile" and "Photo album", and di and sp stay null until the
             * manager gives them panels.
             */
            private String name;
            private String path;
            private DisplayImage di;
            private SlidePanel sp;

        public RecentProfile(String nam, String pat, DisplayImage di, SlidePanel sp) {
            name = nam;
            path = pat;
            this.di = di;
            this.sp = sp;
        }
        
        String getName() {
            return name;
        }
        
        void setName(String gotName) {
            name = gotName;
        }
       
        String getPath() {
            return path;
        }
        
        void setPath(String gotPath) {
            path = gotPath;
        }
        
        DisplayImage getDi() {
            return di;
        }
        
        void setDi(DisplayImage gotDi) {
            di = gotDi;
        }
        
        SlidePanel getSp() {
            return sp;
        }
        
        void setSp(SlidePanel gotSp) {
            sp = gotSp;
        }
    }
