package com.zenmeria.erguo;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DocParser {
    public static final String TAG="DocParser";
    public static final int DIRECTORY_ENTRY_SIZE=128;
    public static final int FREE_SECTOR=-1;
    public static final int END_OF_CHAIN=-2;
    /** 大文件单次最多解析 4MB，超过则只读前部，避免卡顿/内存溢出 */
    public static final int MAX_EXTRACT_BYTES = 4 * 1024 * 1024;
    public static final byte[] OLE_SIGNATURE={(byte)0xD0,(byte)0xCF,0x11,(byte)0xE0,
            (byte)0xA1,(byte)0xB1,0x1A,(byte)0xE1};

    public static String extractText(File file){
        return extractText(file, MAX_EXTRACT_BYTES);
    }

    /**
     * 抽取文字。maxBytes：最多抽取的字符数。
     */
    public static String extractText(File file, int maxBytes){
        if(file==null||!file.exists()) return "";
        RandomAccessFile raf=null;
        try{
            raf=new RandomAccessFile(file,"r");
            if(raf.length()<512) return "";
            byte[] header=new byte[512];
            raf.readFully(header);
            for(int i=0;i<OLE_SIGNATURE.length;i++){
                if(header[i]!=OLE_SIGNATURE[i]){
                    Log.w(TAG,"不是 OLE 复合文档");
                    return "";
                }
            }
            Cfb cfb=new Cfb(raf,header);
            byte[] wordDoc=cfb.getStream("WordDocument");
            if(wordDoc==null||wordDoc.length<512) return "";
            return extractWordText(cfb,wordDoc,maxBytes);
        }catch(Throwable throwable){
            Log.w(TAG,"extract failed: "+throwable.getMessage());
            return "";
        }finally{
            if(raf!=null) try{raf.close();}catch(Throwable ignored){}
        }
    }

    public static boolean looksLikeText(String text){
        int len=Math.min(text.length(),300);
        if(len<10) return false;
        int garbage=0,readable=0;
        for(int i=0;i<len;i++){
            char c=text.charAt(i);
            if(c=='\uFFFD') garbage++;
            else if(Character.isLetterOrDigit(c)||Character.isWhitespace(c)
                    ||(c>=0x4E00&&c<=0x9FFF)||isPunctuation(c)) readable++;
        }
        if(garbage*100/len>5) return false;
        return readable*100/len>=70;
    }

    public static boolean isPunctuation(char c){
        return ",.!?;:'\"()[]{}-_/*&%$#@+=".indexOf(c)>=0||
                (c>=0x2010&&c<=0x2027)||(c>=0x3000&&c<=0x303F)||(c>=0xFF00&&c<=0xFF65);
    }

    public static String extractWordText(Cfb cfb,byte[] wordDoc,int maxBytes){
        boolean reverse=(readUnsignedShort(wordDoc,10)>>9&1)==1;
        byte[] table=cfb.getStream(reverse?"1Table":"0Table");
        if(table==null) table=cfb.getStream(reverse?"0Table":"1Table");
        int fcMin=readInt(wordDoc,24);
        int fcMac=readInt(wordDoc,76);
        if(table==null) return cleanText(extractRawText(wordDoc,fcMin,fcMac,maxBytes));
        int clxOffset=readInt(wordDoc,418);
        int clxLength=readInt(wordDoc,422);
        if(clxOffset<0||clxLength<=0||clxOffset+clxLength>table.length)
            return cleanText(extractRawText(wordDoc,fcMin,fcMac,maxBytes));
        int clxEnd=clxOffset+clxLength;
        int pos=clxOffset;
        // 跳过 Clx 中的 Prc 块（0x01），定位到片段表（0x02）
        while(pos<clxEnd&&(table[pos]&0xFF)==0x01){
            int chunk=readUnsignedShort(table,pos+1);
            pos+=3+chunk;
        }
        if(pos>=clxEnd||(table[pos]&0xFF)!=0x02)
            return cleanText(extractRawText(wordDoc,fcMin,fcMac,maxBytes));
        int pieceLength=readInt(table,pos+1);
        pos+=5;
        if(pieceLength<=0||pos+pieceLength>table.length)
            return cleanText(extractRawText(wordDoc,fcMin,fcMac,maxBytes));
        int pieceCount=(pieceLength-4)/12;
        if(pieceCount<=0)
            return cleanText(extractRawText(wordDoc,fcMin,fcMac,maxBytes));
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<pieceCount&&sb.length()<maxBytes;i++){
            int cpStart=readInt(table,pos+i*4);
            int cpEnd=readInt(table,pos+(i+1)*4);
            int cpCount=cpEnd-cpStart;
            if(cpCount<=0) continue;
            int pcdOffset=pos+(pieceCount+1)*4+i*8;
            if(pcdOffset+8>table.length) break;
            int fcCompressed=readInt(table,pcdOffset+2);
            // 第 30 位置位表示该片段为单字节（CP1252）压缩文本
            boolean isCompressed=(fcCompressed&0x40000000)!=0;
            int textOffset=fcCompressed&0xBFFFFFFF;
            if(isCompressed){
                textOffset/=2;
                for(int j=0;j<cpCount;j++){
                    int absoluteOffset=textOffset+j;
                    if(absoluteOffset>=wordDoc.length) break;
                    sb.append(cp1252Char(wordDoc[absoluteOffset]&0xFF));
                    if(sb.length()>=maxBytes) break;
                }
            }else{
                for(int j=0;j<cpCount;j++){
                    int absoluteOffset=textOffset+j*2;
                    if(absoluteOffset+1>=wordDoc.length) break;
                    sb.append((char)readUnsignedShort(wordDoc,absoluteOffset));
                    if(sb.length()>=maxBytes) break;
                }
            }
        }
        String result=cleanText(sb.toString());
        if(result.length()>0) return result;
        return cleanText(extractRawText(wordDoc,fcMin,fcMac,maxBytes));
    }

    public static String extractRawText(byte[] wordDoc,int fcMin,int fcMac,int maxBytes){
        if(fcMin<0||fcMin>=wordDoc.length) return "";
        int limit=fcMac>0?fcMac:wordDoc.length-fcMin;
        limit=Math.min(limit,maxBytes);
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<limit;i++){
            int offset=fcMin+i;
            if(offset>=wordDoc.length) break;
            sb.append(cp1252Char(wordDoc[offset]&0xFF));
        }
        return sb.toString();
    }

    public static char cp1252Char(int b){
        switch(b){
            case 0x80: return '\u20AC';case 0x82: return '\u201A';case 0x83: return '\u0192';
            case 0x84: return '\u201E';case 0x85: return '\u2026';case 0x86: return '\u2020';
            case 0x87: return '\u2021';case 0x88: return '\u02C6';case 0x89: return '\u2030';
            case 0x8A: return '\u0160';case 0x8B: return '\u2039';case 0x8C: return '\u0152';
            case 0x8E: return '\u017D';case 0x91: return '\u2018';case 0x92: return '\u2019';
            case 0x93: return '\u201C';case 0x94: return '\u201D';case 0x95: return '\u2022';
            case 0x96: return '\u2013';case 0x97: return '\u2014';case 0x98: return '\u02DC';
            case 0x99: return '\u2122';case 0x9A: return '\u0161';case 0x9B: return '\u203A';
            case 0x9C: return '\u0153';case 0x9E: return '\u017E';case 0x9F: return '\u0178';
            default: return (char)b;
        }
    }

    public static String cleanText(String raw){
        if(raw==null) return "";
        StringBuilder sb=new StringBuilder(raw.length());
        // 0x13 开始域代码，0x14/0x15 结束，其间内容丢弃
        boolean inField=false;
        for(int i=0;i<raw.length();i++){
            char c=raw.charAt(i);
            if(c==0x13){inField=true;continue;}
            if(c==0x15){inField=false;continue;}
            if(c==0x14){inField=false;continue;}
            if(inField) continue;
            if(c=='\r'||c=='\u0007'||c=='\u000B'||c=='\u000C'){sb.append('\n');continue;}
            if(c=='\t'||c=='\n'){sb.append(c);continue;}
            if(c=='\u001E'){sb.append('-');continue;}
            if(c=='\u001F'||c=='\u0002'||c=='\u0001'||c=='\u0005'||c=='\u0008') continue;
            if(c<32&&c!=0) continue;
            if(c==0) continue;
            sb.append(c);
        }
        return sb.toString().replaceAll("[ \\t]+"," ").replaceAll("\n{3,}","\n\n").trim();
    }

    public static int readInt(byte[] b,int off){
        if(off+3>=b.length) return 0;
        return (b[off]&0xFF)|((b[off+1]&0xFF)<<8)|((b[off+2]&0xFF)<<16)|((b[off+3]&0xFF)<<24);
    }

    public static int readShortValue(byte[] b,int off){
        return readUnsignedShort(b,off);
    }

    public static int readIntValue(byte[] b,int off){
        return readInt(b,off);
    }

    public static int readUnsignedShort(byte[] b,int off){
        if(off+1>=b.length) return 0;
        return (b[off]&0xFF)|((b[off+1]&0xFF)<<8);
    }

    public static boolean isTextFile(File f){
        String preview=extractText(f,500);
        return !TextUtils.isEmpty(preview)&&looksLikeText(preview);
    }

    /**
     * 按「第1章」「第一章」「Chapter 1」等标题把全文切成章节列表。
     * @return 列表中每项为 [标题, 正文]；若未识别到标题则按固定字数切成多项 [第 N 节, 片段]
     * @param maxCharsPerChapter 未识别到标题时每段的字符数
     */
    public static java.util.List<String[]> splitChapters(String fullText, int maxCharsPerChapter){
        java.util.List<String[]> chapters=new java.util.ArrayList<>();
        if(TextUtils.isEmpty(fullText)) return chapters;
        String[] lines=fullText.split("\n");
        // 匹配行首类似：第一章 ... / 第1章 / 第12回 / 第三节 / Chapter 1
        java.util.regex.Pattern chapterHead=java.util.regex.Pattern.compile(
                "^\\s{0,4}(第\\s*[0-9一二三四五六七八九十百千零两]{1,10}\\s*[章回节卷部篇]|Chapter\\s+[0-9IVXLC]{1,6})[^\\n]{0,30}$",
                java.util.regex.Pattern.CASE_INSENSITIVE);
        String currentTitle=null;
        StringBuilder currentBody=new StringBuilder();
        for(String line:lines){
            String trim=line.trim();
            boolean isHead=trim.length()>0&&trim.length()<=40&&chapterHead.matcher(trim).find();
            if(isHead){
                if(currentTitle!=null){
                    chapters.add(new String[]{currentTitle, currentBody.toString().trim()});
                }
                currentTitle=trim;
                currentBody.setLength(0);
            }else{
                currentBody.append(line).append("\n");
            }
        }
        if(currentTitle!=null){
            chapters.add(new String[]{currentTitle, currentBody.toString().trim()});
        }
        if(chapters.isEmpty()){
            // 没有识别到标题：按固定字数切
            int max=maxCharsPerChapter;
            int idx=0;
            for(int start=0;start<fullText.length();start+=max){
                int end=Math.min(start+max, fullText.length());
                chapters.add(new String[]{("第 "+(idx+1)+" 节"), fullText.substring(start,end)});
                idx++;
            }
        }
        return chapters;
    }

    public static class Cfb{
        public final RandomAccessFile file;
        public final int sectorSize;
        public final int miniSectorSize;
        public final int miniCutoff;
        public final Map<String,int[]> streams=new HashMap<>();
        public int[] fat;
        public int[] miniFat;
        public byte[] miniStream;

        public Cfb(RandomAccessFile file,byte[] header)throws Exception{
            this.file=file;
            sectorSize=validSectorSize(1<<readShortValue(header,0x1E),512);
            miniSectorSize=validSectorSize(1<<readShortValue(header,0x20),64);
            miniCutoff=readIntValue(header,0x38);
            int numFatSectors=readIntValue(header,0x2C);
            int firstDirectorySector=readIntValue(header,0x30);
            int firstMiniFatSector=readIntValue(header,0x3C);
            int firstDifatSector=readIntValue(header,0x44);
            int numDifatSectors=readIntValue(header,0x48);
            List<Integer> fatSectors=new ArrayList<>();
            for(int i=0;i<109&&i<numFatSectors;i++){
                int sector=readIntValue(header,0x4C+i*4);
                if(sector>=0) fatSectors.add(sector);
            }
            int difatSector=firstDifatSector;
            for(int i=0;i<numDifatSectors&&difatSector>=0&&difatSector!=END_OF_CHAIN;i++){
                byte[] sector=readSector(difatSector);
                int usable=(sectorSize/4)-1;
                for(int j=0;j<usable;j++){
                    int value=readIntValue(sector,j*4);
                    if(value>=0) fatSectors.add(value);
                }
                difatSector=readIntValue(sector,usable*4);
            }
            fat=new int[fatSectors.size()*(sectorSize/4)];
            int index=0;
            for(int fatSector:fatSectors){
                byte[] sector=readSector(fatSector);
                for(int i=0;i<sectorSize/4&&index<fat.length;i++) fat[index++]=readIntValue(sector,i*4);
            }
            byte[] directory=readChain(firstDirectorySector,-1);
            int entryCount=directory.length/128;
            int rootStart=-1,rootSize=0;
            for(int i=0;i<entryCount;i++){
                int offset=i*128;
                int nameLength=readShortValue(directory,offset+64);
                if(nameLength<=2||nameLength>64) continue;
                StringBuilder name=new StringBuilder();
                for(int j=0;j<nameLength/2-1;j++) name.append((char)readShortValue(directory,offset+j*2));
                int type=directory[offset+66]&0xFF;
                int startSector=readIntValue(directory,offset+0x74);
                int size=readIntValue(directory,offset+0x78);
                if(type==5){rootStart=startSector;rootSize=size;}
                else if(type==2) streams.put(name.toString(),new int[]{startSector,size,size<miniCutoff?1:0});
            }
            if(firstMiniFatSector>=0&&firstMiniFatSector!=END_OF_CHAIN){
                byte[] miniFat=readChain(firstMiniFatSector,-1);
                this.miniFat=new int[miniFat.length/4];
                for(int i=0;i<this.miniFat.length;i++) this.miniFat[i]=readIntValue(miniFat,i*4);
            }
            if(rootStart>=0&&rootSize>0) miniStream=readChain(rootStart,rootSize);
        }
        // 扇区大小须为 64~4096 之间的 2 的幂，非法时还原为给定的默认值。
        // 损坏文档里 FAT/目录链可能成环或指向超大扇区号，需限制步数与读入字节上限。
        public static final int MAX_SECTOR_STEPS = 200_000;
        public static final int MAX_STREAM_BYTES = 32 * 1024 * 1024;
        public static int validSectorSize(int size,int fallback){
            if(size==64||size==128||size==256||size==512||size==1024||size==2048||size==4096) return size;
            return fallback;
        }

        public final byte[] truncate(byte[] b,int len){
            if(len<=0||len>=b.length) return b;
            byte[] result=new byte[len];
            System.arraycopy(b,0,result,0,len);
            return result;
        }

        public final byte[] readChain(int first,int size)throws Exception{
            ByteArrayOutputStream out=new ByteArrayOutputStream();
            int sector=first;
            HashSet<Integer> seen=new HashSet<>();
            int steps=0;
            while(sector>=0&&sector!=END_OF_CHAIN&&sector!=FREE_SECTOR){
                if(steps++>=MAX_SECTOR_STEPS) break;
                if(!seen.add(sector)) break;
                out.write(readSector(sector));
                if(out.size()>MAX_STREAM_BYTES) break;
                if(sector>=fat.length) break;
                sector=fat[sector];
            }
            return truncate(out.toByteArray(),size);
        }

        public final byte[] readMiniChain(int first,int size){
            if(miniStream==null||miniFat==null) return new byte[0];
            ByteArrayOutputStream out=new ByteArrayOutputStream();
            int sector=first;
            HashSet<Integer> seen=new HashSet<>();
            int steps=0;
            while(sector>=0&&sector!=END_OF_CHAIN&&sector!=FREE_SECTOR){
                if(steps++>=MAX_SECTOR_STEPS) break;
                if(!seen.add(sector)) break;
                long absolute=(long)sector*(long)miniSectorSize;
                if(absolute<0) break;
                if(absolute+miniSectorSize>miniStream.length) break;
                out.write(miniStream,(int)absolute,miniSectorSize);
                if(out.size()>MAX_STREAM_BYTES) break;
                if(sector>=miniFat.length) break;
                sector=miniFat[sector];
            }
            return truncate(out.toByteArray(),size);
        }

        public final byte[] readSector(int sector)throws Exception{
            byte[] result=new byte[sectorSize];
            long position=(long)sectorSize+(long)sector*(long)sectorSize;
            if(position+sectorSize>file.length()) return result;
            file.seek(position);
            file.readFully(result);
            return result;
        }

        public byte[] getStream(String name){
            int[] entry=streams.get(name);
            if(entry==null) return null;
            try{return entry[2]==1?readMiniChain(entry[0],entry[1]):readChain(entry[0],entry[1]);}
            catch(Throwable throwable){Log.w(TAG,"stream "+name+": "+throwable.getMessage());return null;}
        }
    }
}
